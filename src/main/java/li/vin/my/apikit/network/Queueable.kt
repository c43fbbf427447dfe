package li.vin.my.apikit.network

/**
 * A service that a ServiceQueue can run.
 */
interface Queueable {
    var isCanceled: Boolean
    fun startServiceInQueue(serviceQueue: ServiceQueue, queuePosition: Int)
    fun setBaseResponseHandler(responseHandler: BaseResponseHandler)
}
