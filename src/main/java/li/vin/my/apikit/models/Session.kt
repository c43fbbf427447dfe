/*
 * Groups the session and oAuth JSON objects; either may be null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class Session (
    @SerializedName("session") val session : SessionData?,
    @SerializedName("oAuth") val oAuth : SessionToken?
)
