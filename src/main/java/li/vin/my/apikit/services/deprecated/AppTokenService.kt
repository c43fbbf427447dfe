/*
 * Builds the session app-token call on the auth base URL for clientAppId, sending an EmptyPayload
 * alongside the inherited authToken.
 */
package li.vin.my.apikit.services.deprecated

import li.vin.my.apikit.api.AppTokenAPI
import li.vin.my.apikit.models.AppToken
import li.vin.my.apikit.models.EmptyPayload
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class AppTokenService(val clientAppId: String): BaseService<AppToken>() {
    override fun createCall() {
        var service = createService(AppTokenAPI::class.java, Endpoints.authBaseUrl)
        call = service.tokenForSession(EmptyPayload(), clientAppId, authToken)
    }
}
