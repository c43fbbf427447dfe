package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

/**
 * The reply of GET /api/v1/devices: the devices of the user.
 */
data class Vehicle(
    @SerializedName("devices") val devices: List<DeviceData>?
)
