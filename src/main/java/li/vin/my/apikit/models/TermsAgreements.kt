/*
 * Gson model of the list of agreements to terms.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TermsAgreements(
    @SerializedName("agreements") val agreements: List<Agreement>?
) {
    /**
     * One agreement, naming a term and a version, with its creation time.
     */
    data class Agreement(
        @SerializedName("termId") val termId: String?,
        @SerializedName("versionId") val versionId: String?,
        @SerializedName("createdAt") val createdAt: Date?
    )
}
