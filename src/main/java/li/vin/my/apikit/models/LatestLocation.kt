/*
 * Gson model of a latest position as latitude, longitude and timestamp.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class LatestLocation(
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lon") val lon: Double?,
    @SerializedName("timestamp") val timestamp: Date?
)
