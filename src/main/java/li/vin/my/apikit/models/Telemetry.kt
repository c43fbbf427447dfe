/*
 * Gson model of telemetry snapshots, each with an open value map.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Telemetry(
    @SerializedName("snapshots") val snapshots: List<Snapshot>?
) {
    /**
     * Gson reads the numbers in data as Double, so 3 becomes 3.0.
     */
    data class Snapshot(
        @SerializedName("id") val id: String?,
        @SerializedName("timestamp") val timestamp: Date?,
        @SerializedName("data") val data: Map<String, Any>?
    )
}
