/*
 * Gson model of an engine reply carrying a list of codes.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class EngineData(
    @SerializedName("codes") val codes: List<Code>?
) {
    /**
     * One code entry; GsonConverter's Gson reads its timestamp from ISO-8601 text.
     */
    data class Code(
        @SerializedName("id") val id: String?,
        @SerializedName("number") val number: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("timestamp") val timestamp: Date?
    )
}
