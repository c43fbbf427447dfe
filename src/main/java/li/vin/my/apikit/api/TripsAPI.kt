/*
 * Retrofit service for trip lists and trip playback. The three list methods take identical
 * parameters and differ only in API version and in whether the path uses a device or a driver id.
 * Here since and until are strings, unlike the Long bounds used by the other services.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.Trips
import li.vin.my.apikit.models.TripsData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TripsAPI {
    /**
     * The Kotlin parameter sort is sent under the sortDir query key, unchanged.
     */
    @GET("/api/v1/devices/{deviceId}/trips")
    fun getTripsDeprecated(
        @Path("deviceId") deviceId: String,
        @Query("since") since: String,
        @Query("limit") limit: Long,
        @Query("until") until: String,
        @Query("sortDir") sort: String,
        @Header("Authorization") bearerToken: String
    ): Call<Trips>

    @GET("/api/v1/drivers/{driverId}/trips")
    fun getTripsNoRevGeoCode(
        @Path("driverId") driverId: String,
        @Query("since") since: String,
        @Query("limit") limit: Long,
        @Query("until") until: String,
        @Query("sortDir") sort: String,
        @Header("Authorization") bearerToken: String
    ): Call<Trips>

    @GET("/api/v2/drivers/{driverId}/trips")
    fun getTrips(
        @Path("driverId") driverId: String,
        @Query("since") since: String,
        @Query("limit") limit: Long,
        @Query("until") until: String,
        @Query("sortDir") sort: String,
        @Header("Authorization") bearerToken: String
    ): Call<Trips>

    @GET("/api/v3/trips/{tripId}/playback")
    fun getV3TripPlayBack(@Path("tripId") tripId: String, @Header("Authorization") auth: String): Call<TripsData?>

    /**
     * Overload of the method above that adds a since query, chosen by argument count. Both
     * overloads declare a possibly null TripsData.
     */
    @GET("/api/v3/trips/{tripId}/playback")
    fun getV3TripPlayBack(@Path("tripId") tripId: String, @Query("since") since: Long, @Header("Authorization") auth: String): Call<TripsData?>
}
