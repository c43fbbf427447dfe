/*
 * Gson model of two link texts: self and playback.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TripsLinks(
    @SerializedName("self") val self: String?,
    @SerializedName("playback") val playback: String?
)
