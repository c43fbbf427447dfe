/*
 * Gson model wrapping one case id, which stays null when the key is absent.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class CaseId(
    @SerializedName("caseId") val caseId: String?
)
