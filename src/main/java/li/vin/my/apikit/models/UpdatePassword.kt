/*
 * Gson model of a password change with new and old texts.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class UpdatePassword(
    @SerializedName("newPassword") val newPassword: String?,
    @SerializedName("oldPassword") val oldPassword: String?
)
