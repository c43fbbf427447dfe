package li.vin.my.apikit.errors

/**
 * Thrown when the supplied credentials are rejected.
 */
class UnauthorizedException : Exception(exceptionMessage) {
    companion object {
        /**
         * Fixed text, so every instance carries the same message whatever the cause.
         */
        const val exceptionMessage = "Bad username or password"
    }
}
