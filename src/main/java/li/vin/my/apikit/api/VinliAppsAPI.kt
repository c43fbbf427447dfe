/*
 * Retrofit service that lists apps for the given token and revokes one app by id. revokeApp
 * returns no body.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.VinliApps
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface VinliAppsAPI {
    @GET("/api/v1/apps")
    fun getApps(@Header("Authorization") bearerToken: String): Call<VinliApps>

    @DELETE("/api/v1/apps/{appId}")
    fun revokeApp(@Path("appId") appId: String, @Header("Authorization") bearerToken: String): Call<Void>
}
