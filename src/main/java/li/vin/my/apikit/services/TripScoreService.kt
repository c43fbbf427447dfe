/*
 * Fetches the trip score of the inherited driverId since the given time from the auth base URL.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.TripScoreAPI
import li.vin.my.apikit.models.TripScore
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TripScoreService(
    val since: Long
) : BaseService<TripScore>() {
    override fun createCall() {
        val request = createService(TripScoreAPI::class.java, Endpoints.authBaseUrl)
        call = request.getTripScore(driverId, since, authToken)
    }
}
