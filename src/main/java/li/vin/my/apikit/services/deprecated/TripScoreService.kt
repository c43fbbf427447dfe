/*
 * Builds the trip-score call on the auth base URL for the inherited deviceId; since is passed as a
 * raw Long, unlike the formatted dates in TripService.
 */
package li.vin.my.apikit.services.deprecated

import li.vin.my.apikit.api.TripScoreAPI
import li.vin.my.apikit.models.TripScore
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TripScoreService(val since: Long): BaseService<TripScore>() {
    override fun createCall() {
        val service = createService(TripScoreAPI::class.java, Endpoints.authBaseUrl)
        call = service.getTripScoreDeprecated(deviceId, since, authToken)
    }
}
