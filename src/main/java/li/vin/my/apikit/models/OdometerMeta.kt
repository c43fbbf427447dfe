/*
 * Gson model holding one odometer number, null when absent.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class OdometerMeta(
    @SerializedName("odometer") val odometer: Double?
)
