/*
 * Gson model of counts of hard brakes, rapid accelerations and speeding events.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class EventCountsData(
    @SerializedName("hardBrake") val hardBrake: Int?,
    @SerializedName("rapidAccel") val rapidAccel: Int?,
    @SerializedName("speeding") val speeding: Int?
)
