/*
 * Gson model of the icons list, left null when the key is missing.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class Icons(
    @SerializedName("icons")
    val icons: List<IconName>?
)
