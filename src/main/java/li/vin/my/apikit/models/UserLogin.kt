/*
 * Gson model wrapping UserLoginData under the session key.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class UserLogin(
    @SerializedName("session") val session: UserLoginData?
)
