/*
 * Gson model of a user's unit, country and locale texts.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class UserPostSettings(
    @SerializedName("unit") val unit: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("locale") val locale: String?
)
