/*
 * Describes an address split into its parts, and Gson fills it from the JSON keys named in
 * @SerializedName.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

/**
 * city, postalCode and streetNumber are plain strings, while country, area1, area2 and street hold
 * long and short forms.
 */
data class TripsGeoLocation(
    @SerializedName("city")
    val city: String?,
    @SerializedName("country")
    val country: TripsGeoLocationDetails?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("area1")
    val area1: TripsGeoLocationDetails?,
    @SerializedName("area2")
    val area2: TripsGeoLocationDetails?,
    @SerializedName("street")
    val street: TripsGeoLocationDetails?,
    @SerializedName("streetNumber")
    val streetNumber: String?
)
