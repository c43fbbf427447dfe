package li.vin.my.apikit.services

import li.vin.my.apikit.api.SessionAPI
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.models.UserLogin
import li.vin.my.apikit.models.UserLoginData
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

/**
 * the login service creates a new session for a user given
 * their email and password.
 */
class SessionCreateService(private val email: String, private val password: String, private val client: String) : BaseService<Session>() {

    override fun createCall() {
        val request = createService(SessionAPI::class.java, Endpoints.authBaseUrl)
        // No auth token is sent here. Email, password and client go in the request body because
        // this call creates the session.
        call = request.createNewSession(UserLogin(UserLoginData(email, password, client)))
    }
}
