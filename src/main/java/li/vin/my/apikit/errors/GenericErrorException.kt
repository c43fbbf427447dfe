package li.vin.my.apikit.errors

/**
 * Thrown when a request fails for another reason, with the server's message.
 */
class GenericErrorException(message: String) : Exception(message)
