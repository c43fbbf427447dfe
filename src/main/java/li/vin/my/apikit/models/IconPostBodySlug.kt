/*
 * Gson model carrying just the slug, nested inside IconPostBody's icon field.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class IconPostBodySlug(
    @SerializedName("slug")
    val slug: String?
)
