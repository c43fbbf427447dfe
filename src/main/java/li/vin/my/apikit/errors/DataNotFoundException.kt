package li.vin.my.apikit.errors

/**
 * Thrown when a request gives no data, with the server's message.
 */
class DataNotFoundException(message: String) : Exception(message)
