/*
 * Gson model of one icon entry, a slug paired with its url.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class IconName(
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("url")
    val url: String?
)
