/*
 * Holds a token string and its expiresIn count, each null when absent.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class SessionToken (
    @SerializedName("token") val token : String?,
    @SerializedName("expiresIn") val expiresIn : Long?
)
