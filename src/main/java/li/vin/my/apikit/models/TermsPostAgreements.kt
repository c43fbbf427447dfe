/*
 * Gson model wrapping a TermsPostAgreementsData under the agreement key.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TermsPostAgreements(
    @SerializedName("agreement") val agreement: TermsPostAgreementsData?
)
