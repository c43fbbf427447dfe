/*
 * Retrofit service that fetches codes for one vehicle since a given time and in a given state. It
 * sends both an Authorization header and a session Cookie.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.EngineData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface EngineDataSourceAPI {
    @GET("/api/v1/codes")
    fun getDtcCodes(@Query("vehicleId") vehicleId: String,
                    @Query("since") since: Long,
                    @Query("state") state: String,
                    @Header("Authorization") bearerToken: String,
                    @Header("Cookie") sessionCookie: String
    ): Call<EngineData>
}
