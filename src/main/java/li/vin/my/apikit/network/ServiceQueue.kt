/*
 * Runs a batch of Queueable services and reports to one QueueResponseHandler. startServices gives
 * each service the handler, the queue itself and its position. serviceCompleted stores each result
 * under that position, and once every position has one, onSuccess receives the results in position
 * order. serviceError flags the batch so that onSuccess is skipped for it.
 */
package li.vin.my.apikit.network

import li.vin.my.apikit.errors.UnauthorizedException

class ServiceQueue {

    private val serviceList: MutableList<Queueable> = mutableListOf()
    /**
     * Keyed by queue position, so a second result for the same position overwrites the first and
     * does not raise the count used by allServicesCompleted.
     */
    private val responseDataList : MutableMap<Int, Any> = mutableMapOf()
    private var responseHandler: QueueResponseHandler? = null
    /**
     * Set by serviceError and cleared only when the batch completes or on clear, so one failure
     * suppresses onSuccess for the whole batch.
     */
    private var errorEncountered : Boolean = false

    fun addServices(vararg services: Queueable) : ServiceQueue {

        for (service in services) {
            serviceList.add(service)
        }
        return this
    }

    fun startServices(responseHandler: QueueResponseHandler) {

        this.responseHandler = responseHandler

        // Positions are 0-based and follow the order of addServices.
        var count = 0
        for (service: Queueable in serviceList) {
            service.setBaseResponseHandler(responseHandler)
            service.startServiceInQueue(this, count)
            count += 1
        }
    }

    fun serviceCompleted(responseData: Any, queuePosition: Int) {

        responseDataList[queuePosition] = responseData

        // Completion is judged by count alone: with 3 services, results for positions 0, 1 and 2
        // trigger it, while a service that never reports keeps the map short and nothing fires.
        if (allServicesCompleted()) {
            if (errorEncountered) {
                errorEncountered = false
            } else {
                // Sorting by key restores the added order, e.g. results arriving for positions 2,
                // 0, 1 are delivered as [r0, r1, r2].
                val resultSortedMap = responseDataList.toList().sortedBy { it.first }.toMap()
                responseHandler?.onSuccess(resultSortedMap.values.toList())
            }
        }
    }

    fun serviceError(throwable: Throwable) {
        errorEncountered = true
        // Each error reaches the handler at once, so several failing services produce several
        // callbacks.
        if(throwable is UnauthorizedException) responseHandler?.unAuthorized(throwable)
        else responseHandler?.onError(throwable)
    }

    private fun allServicesCompleted(): Boolean {
        return serviceList.size == responseDataList.size
    }

    /**
     * responseHandler is kept, so only the services and results are reset.
     */
    fun clear() {
        serviceList.clear()
        responseDataList.clear()
        errorEncountered = false
    }

}
