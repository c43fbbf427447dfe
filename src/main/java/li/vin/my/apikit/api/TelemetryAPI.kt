/*
 * Retrofit call that fetches telemetry snapshots for a driver's vehicle.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.Telemetry
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TelemetryAPI {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * in the base URL.
     */
    @GET("/api/v1/drivers/{driverId}/vehicles/{vehicleId}/snapshots")
    fun getTelemetry(
        @Path("driverId") driverId: String,
        @Path("vehicleId") vehicleId: String,
        @Query("fields") fields: String,
        @Query("limit") limit: Int,
        @Header("Authorization") bearerToken: String
    ): Call<Telemetry>
}
