/*
 * Requests events for the inherited deviceId from the events URL, bounded by since and until and
 * capped by limit.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.EventsAPI
import li.vin.my.apikit.models.Events
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class EventsDeviceService(
    val since: Long,
    val limit: Long,
    val until: Long
) : BaseService<Events>() {
    override fun createCall() {
        val request = createService(EventsAPI::class.java, Endpoints.eventsUrl)
        call = request.getDeviceEvents(deviceId, since, limit, until, authToken)
    }
}
