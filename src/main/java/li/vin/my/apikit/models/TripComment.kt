/*
 * Gson model of a trip comment holding one text.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TripComment(
    @SerializedName("text") val text: String?
)
