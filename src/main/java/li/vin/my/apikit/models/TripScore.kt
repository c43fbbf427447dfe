/*
 * Gson model holding one trip score number, null when absent.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TripScore(
    @SerializedName("score") val score: Double?
)
