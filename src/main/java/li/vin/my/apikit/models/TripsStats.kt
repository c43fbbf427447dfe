/*
 * Gson model of trip statistics, each value null when absent.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

/**
 * The duration is a Long, so a fractional JSON value fails the parse.
 */
data class TripsStats(
    @SerializedName("distance") val distance: Double?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("averageSpeed") val averageSpeed: Double?,
    @SerializedName("maxSpeed") val maxSpeed: Double?,
    @SerializedName("fuelConsumed") val fuelConsumed: Double?,
    @SerializedName("fuelEconomy") val fuelEconomy: Double?
)
