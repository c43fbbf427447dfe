/*
 * Gson model of a reply that tells whether something is claimed.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class Claimed(
    @SerializedName("claimed") val claimed: Boolean?
)
