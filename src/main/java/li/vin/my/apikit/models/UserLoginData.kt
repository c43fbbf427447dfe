/*
 * Login request body; Gson writes email, password and for_clientId under these exact JSON keys.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class UserLoginData(
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("for_clientId") val for_clientId: String?) {
}
