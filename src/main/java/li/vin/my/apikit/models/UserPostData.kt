/*
 * Gson model of user fields to send; with Gson's defaults, a null phone or null settings is left
 * out of the JSON.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class UserPostData(
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("settings") val settings: UserPostSettings?
)
