/*
 * Gson model of a user record; settings reuses the UserPostSettings shape of UserPostData.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id") val id: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("settings") val settings: UserPostSettings?
)
