/*
 * Gson model of an events reply holding a list of events.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Events(
    @SerializedName("events") val events: List<Event>?
) {
    /**
     * One event, linked by id to its device and its vehicle.
     */
    data class Event(
        @SerializedName("id") val id: String?,
        @SerializedName("eventType") val eventType: String?,
        @SerializedName("deviceId") val deviceId: String?,
        @SerializedName("vehicleId") val vehicleId: String?,
        @SerializedName("timestamp") val timestamp: Date?
    )
}
