/*
 * Gson model carrying the version id of agreed terms.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TermsPostAgreementsData(
    @SerializedName("versionId") val versionId: String?
)
