package li.vin.my.apikit.errors

/**
 * Thrown when the server answers 409: the thing exists already, such as a claimed case.
 */
class ConflictException : Exception(exceptionMessage) {
    companion object {
        const val exceptionMessage = "Conflict with the current state"
    }
}
