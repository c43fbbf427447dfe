/*
 * Requests engine data for the inherited vehicleId from the auth base URL, filtered by since and
 * state, sending both authToken and cookies.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.EngineDataSourceAPI
import li.vin.my.apikit.models.EngineData
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class EngineDataSourceService(
    val since: Long,
    val state: String
) : BaseService<EngineData>() {
    override fun createCall() {
        val request = createService(EngineDataSourceAPI::class.java, Endpoints.authBaseUrl)
        call = request.getDtcCodes(vehicleId, since, state, authToken, cookies)
    }
}
