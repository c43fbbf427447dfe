/*
 * Looks up the current session from the auth base URL using the stored cookies and the given
 * clientId.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.SessionAPI
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class SessionCurrentService(val clientId: String) : BaseService<Session>() {
    override fun createCall() {
        val request = createService(SessionAPI::class.java, Endpoints.authBaseUrl)
        call = request.getCurrentSession(cookies, clientId)
    }
}
