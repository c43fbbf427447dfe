/*
 * Gson model of one terms entry with an id, a name and a version id.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TermsItem(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("versionId") val versionId: String?
)
