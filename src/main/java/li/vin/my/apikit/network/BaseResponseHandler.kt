/*
 * Callback contract that keeps unauthorized failures separate from other network errors.
 */
package li.vin.my.apikit.network

interface BaseResponseHandler {
    fun onError(throwable: Throwable)
    fun unAuthorized(throwable: Throwable)
}
