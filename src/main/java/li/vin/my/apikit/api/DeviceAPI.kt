/*
 * Retrofit service for device endpoints: listing devices, reading device details, creating,
 * updating, deleting and replacing devices, listing a driver's devices and their icons, and
 * checking whether a case is claimed. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it. Every Authorization value goes out exactly as passed, so any
 * scheme prefix must already be part of the string.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.CaseId
import li.vin.my.apikit.models.Claimed
import li.vin.my.apikit.models.Device
import li.vin.my.apikit.models.DriverDevice
import li.vin.my.apikit.models.DriverDevices
import li.vin.my.apikit.models.IconPostBody
import li.vin.my.apikit.models.Icons
import li.vin.my.apikit.models.Vehicle
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface DeviceAPI {
    /**
     * The reply is parsed into a Vehicle, not a Device, even though the path lists devices.
     */
    @GET("/api/v1/devices")
    fun getDevices(@Header("Authorization") bearerToken: String): Call<Vehicle>

    @GET("/api/v1/drivers/{driverId}/devices")
    fun getDriverDevices(
        @Header("Authorization") bearerToken: String,
        @Path("driverId") driverId: String
        ): Call<DriverDevices>

    @GET("/api/v1/devices/{deviceId}")
    fun getDeviceDetails(@Path("deviceId") deviceId: String, @Header("Authorization") bearerToken: String): Call<Device>

    @GET("/api/v1/driverDevices/icons")
    fun getDeviceIcons(@Header("Authorization") bearerToken: String): Call<Icons>

    @PUT("/api/v2/drivers/{driverId}/driverDevice/{deviceId}/icon")
    fun updateDeviceIcon(
        @Path("driverId") driverId: String,
        @Path("deviceId") deviceId: String,
        @Body body: IconPostBody,
        @Header("Authorization") bearerToken: String
    ): Call<DriverDevice>

    /**
     * Sent as multipart form data, with each bracketed part name becoming a field of the device
     * object. All three fields are required non-null strings.
     */
    @Multipart
    @POST("/api/v1/devices")
    fun createDevice(
        @Part("device[name]") name: String,
        @Part("device[iconImage]") iconImage: String,
        @Part("device[caseId]") caseId: String
        , @Header("Authorization") bearerToken: String
    ): Call<Device>

    /**
     * Uses the same route shape as updateDeviceIcon but under v1, and sends the icon as a
     * multipart field instead of a JSON IconPostBody.
     */
    @Multipart
    @PUT("/api/v1/drivers/{driverId}/driverDevice/{deviceId}/icon")
    fun updateIcon(
        @Path("driverId") driverId: String,
        @Path("deviceId") deviceId: String,
        @Part("driverDevice[iconImage]") iconImage: String,
        @Header("Authorization") bearerToken: String
    ): Call<DriverDevice>

    /**
     * Always sends name, iconImage and caseId together, so this signature cannot update a single
     * field on its own.
     */
    @Multipart
    @PUT("/api/v1/devices/{deviceId}")
    fun updateDevice(
        @Path("deviceId") deviceId: String,
        @Part("device[name]") name: String,
        @Part("device[iconImage]") iconImage: String,
        @Part("device[caseId]") caseId: String
        , @Header("Authorization") bearerToken: String
    ): Call<Device>

    /**
     * Call<Void> discards any response body, so success can only be judged from the response
     * status.
     */
    @DELETE("/api/v1/devices/{deviceId}")
    fun deleteDevice(@Path("deviceId") deviceId: String, @Header("Authorization") bearerToken: String): Call<Void>

   @POST("/api/v1/devices/{deviceId}/replacements")
    fun replaceDevice(@Body caseId: CaseId, @Path("deviceId") deviceId: String, @Header("Authorization") bearerToken: String): Call<Void>

    /**
     * The only method in this interface sent without an Authorization header.
     */
    @GET("/api/v1/cases/{caseId}/claimed")
    fun getCaseClaimed(@Path("caseId") caseId: String): Call<Claimed>

}
