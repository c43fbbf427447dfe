/*
 * Deletes the current session on the auth base URL, identified only by authToken.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.SessionAPI
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class SessionDeleteService : BaseService<Void>() {
    override fun createCall() {
        val request = createService(SessionAPI::class.java, Endpoints.authBaseUrl)
        call = request.deleteCurrentSession(authToken)
    }
}
