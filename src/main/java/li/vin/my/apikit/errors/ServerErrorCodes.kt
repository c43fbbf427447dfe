package li.vin.my.apikit.errors

/**
 * Server error kinds paired with their numeric status codes.
 */
enum class ServerErrorCodes(val code: Int) {

    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    SERVICE_UNAVAILABLE(503),
    /**
     * Declaration order is not numeric: INTERNAL_ERROR (500) comes before CONFLICT (409), so don't
     * rely on ordinal order.
     */
    INTERNAL_ERROR(500),
    CONFLICT(409);
}
