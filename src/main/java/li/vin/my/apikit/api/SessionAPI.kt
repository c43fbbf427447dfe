/*
 * Retrofit service that creates, reads and deletes the current session.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.Session
import li.vin.my.apikit.models.UserLogin
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface SessionAPI {
    /**
     * Reads the session using the Cookie instead of Authorization, and also requires the client id
     * as a query parameter.
     */
    @GET("/api/v1/sessions/_current")
    fun getCurrentSession(@Header("Cookie") sessionCookie: String, @Query("clientId") clientId: String): Call<Session>

    /**
     * Sent with neither a Cookie nor an Authorization header.
     */
    @POST("/api/v1/sessions")
    fun createNewSession(@Body sessionWrapper: UserLogin): Call<Session>

    @DELETE("/api/v1/sessions/_current")
    fun deleteCurrentSession(@Header("Authorization") bearerToken: String): Call<Void>

}
