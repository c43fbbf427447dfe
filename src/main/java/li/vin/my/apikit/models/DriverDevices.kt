/*
 * Gson model of a list of DriverDeviceItem entries, possibly null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class DriverDevices(
    @SerializedName("driverDevices") val driverDevices: List<DriverDeviceItem>?
)
