/*
 * Gson request body wrapping an icon slug under the icon key.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class IconPostBody(
    @SerializedName("icon")
    val icon: IconPostBodySlug?
)
