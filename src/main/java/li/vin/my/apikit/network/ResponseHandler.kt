/*
 * Typed success callback; its other callbacks are inherited from BaseResponseHandler.
 */
package li.vin.my.apikit.network

interface ResponseHandler<T> : BaseResponseHandler {
    fun onSuccess(response: T?)
}
