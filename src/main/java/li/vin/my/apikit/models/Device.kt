/*
 * Gson model wrapping a DeviceData under the device key.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("device") val device: DeviceData?
)
