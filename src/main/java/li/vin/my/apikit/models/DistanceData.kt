/*
 * Gson model of a distance: a value with its unit text.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class DistanceData(
    @SerializedName("value") val value: Double?,
    @SerializedName("unit") val unit: String?
)
