/*
 * Gson model wrapping a single DriverDeviceItem under driverDevice.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class DriverDevice(
    @SerializedName("driverDevice") val driverDevice: DriverDeviceItem?
)
