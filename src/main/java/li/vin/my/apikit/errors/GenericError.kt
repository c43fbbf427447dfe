/*
 * Holds the message of a failed request's error body and maps HTTP status codes to fixed texts.
 */
package li.vin.my.apikit.errors

import com.google.gson.annotations.SerializedName

/**
 * The error body of a failed request.
 */
data class GenericError(
    @SerializedName("message") val errorMessage: String?
) {
    /**
     * A body without a message gives an empty text, never null.
     */
    fun getMessage(): String = errorMessage ?: ""

    companion object {
        fun getErrorMessage(code: Int): String {
            // An unknown status such as 418 matches no ServerErrorCodes entry, so the null branch
            // gives "Unexpected error (code 418)".
            return when (ServerErrorCodes.values().firstOrNull { it.code == code }) {
                ServerErrorCodes.BAD_REQUEST -> "The request was not valid"
                ServerErrorCodes.UNAUTHORIZED -> UnauthorizedException.exceptionMessage
                ServerErrorCodes.FORBIDDEN -> "Access is not allowed"
                ServerErrorCodes.NOT_FOUND -> "Not found"
                ServerErrorCodes.SERVICE_UNAVAILABLE -> "The service is unavailable, try again later"
                ServerErrorCodes.INTERNAL_ERROR -> "The server had an internal error"
                ServerErrorCodes.CONFLICT -> ConflictException.exceptionMessage
                null -> "Unexpected error (code $code)"
            }
        }
    }
}
