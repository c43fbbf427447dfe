/*
 * Gson model for the appMeta object nested inside TripsTags; both distances stay strings.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TripsTagsMeta(
    @SerializedName("businessDistance") var businessDistance: String?,
    @SerializedName("personalDistance") var personalDistance: String?,
)
