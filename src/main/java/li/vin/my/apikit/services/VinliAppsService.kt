/*
 * Builds the call that lists apps from the auth base URL; it takes no input beyond the inherited
 * authToken.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.VinliAppsAPI
import li.vin.my.apikit.models.VinliApps
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class VinliAppsService: BaseService<VinliApps>() {
    override fun createCall() {
        val service = createService(VinliAppsAPI::class.java, Endpoints.authBaseUrl)
        call = service.getApps(authToken)
    }
}
