/*
 * Gson model of one trip point: latitude, longitude and date.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TripsPoint(
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lon") val lon: Double?,
    @SerializedName("date") val date: Date?
)
