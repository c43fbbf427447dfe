/*
 * Holds one driver-device record mapped from JSON by Gson: driver, device and vehicle ids, start
 * and end dates, and nested device, vehicle, location and distance objects.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is nullable, so absent keys stay null; only icon is var, changeable after
 * parsing.
 */
data class DriverDeviceItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("driverId")
    val driverId: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("vehicleId")
    val vehicleId: String?,
    @SerializedName("dateStart")
    val dateStart: Date?,
    @SerializedName("dateEnd")
    val dateEnd: Date?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("createdAt")
    val createdAt: Date?,
    @SerializedName("updatedAt")
    val updatedAt: Date?,
    @SerializedName("device")
    val device: DeviceData?,
    @SerializedName("vehicle")
    val vehicle: LatestVehicle?,
    @SerializedName("latestLocation")
    val latestLocation: LatestLocation?,
    @SerializedName("distance")
    val distance: DistanceData?,
)
