package li.vin.my.apikit.network

/**
 * Gets the results of a ServiceQueue, in queue order.
 */
interface QueueResponseHandler : BaseResponseHandler {
    fun onSuccess(response: List<Any>)
}
