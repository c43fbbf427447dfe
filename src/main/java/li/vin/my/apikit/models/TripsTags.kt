/*
 * Gson model for a trip tag record; every property is nullable, because Gson leaves missing JSON
 * keys null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only name is mutable; the other fields stay as parsed.
 */
data class TripsTags(
    @SerializedName("id") val id: String?,
    @SerializedName("tripId") val tripId: String?,
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("appMeta") val appMeta: TripsTagsMeta?,
    @SerializedName("createdAt") val createdAt: Date?,
    @SerializedName("updatedAt") val updatedAt: Date?,
)
