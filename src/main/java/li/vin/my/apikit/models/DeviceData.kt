/*
 * Gson model of one device record; every field stays null when its key is absent from the JSON.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class DeviceData(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("caseId") val caseId: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("createdAt") val createdAt: Date?
)
