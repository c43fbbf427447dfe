package li.vin.my.apikit.errors

/**
 * The error body of a 400 reply: the same as any other error body.
 */
typealias ErrorMessage = GenericError
