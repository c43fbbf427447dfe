/*
 * Retrofit service with one POST. It sends an empty body to a per-client tokens endpoint and
 * parses the reply as an AppToken.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.AppToken
import li.vin.my.apikit.models.EmptyPayload
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface AppTokenAPI {
    @POST("/api/v1/deprecated/clients/{clientId}/tokens")
    fun tokenForSession(@Body body: EmptyPayload, @Path("clientId") clientId: String, @Header("Authorization") bearerToken: String): Call<AppToken>
}
