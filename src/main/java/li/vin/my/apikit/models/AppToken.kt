/*
 * Gson model of a reply body holding a single token text.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class AppToken(
    @SerializedName("token") val token: String?
)
