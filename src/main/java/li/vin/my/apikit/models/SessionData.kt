/*
 * Gson model of session data: an id with email and password texts.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class SessionData(
    @SerializedName("id") val id: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?
)
