/*
 * Builds the call that revokes the app with appId, on the auth base URL with the inherited
 * authToken.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.VinliAppsAPI
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class VinliAppsRevokeService(val appId: String) : BaseService<Void>() {
    override fun createCall() {
        var service = createService(VinliAppsAPI::class.java, Endpoints.authBaseUrl)
        call = service.revokeApp(appId, authToken)
    }
}
