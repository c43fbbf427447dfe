/*
 * Retrofit service that fetches a trip score since a given time, keyed either by device or by
 * driver. Both methods return the same TripScore model.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.TripScore
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TripScoreAPI {
    /**
     * Differs from getTripScore only in its path, which takes a device id instead of a driver id.
     */
    @GET("/api/v1/devices/{deviceId}/trip_score")
    fun getTripScoreDeprecated(
        @Path("deviceId") deviceId: String,
        @Query("since") since: Long,
        @Header("Authorization") bearerToken: String
    ): Call<TripScore>


    @GET("/api/v1/drivers/{driverId}/trip_score")
    fun getTripScore(
        @Path("driverId") driverId: String,
        @Query("since") since: Long,
        @Header("Authorization") bearerToken: String
    ): Call<TripScore>
}
