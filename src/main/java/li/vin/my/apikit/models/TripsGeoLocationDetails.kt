/*
 * Pairs the long and short form of one address part, and Gson may leave either one null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TripsGeoLocationDetails(
    @SerializedName("long")
    val long: String?,
    @SerializedName("short")
    val short: String?
)
