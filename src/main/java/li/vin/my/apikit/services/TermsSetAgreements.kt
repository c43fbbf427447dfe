/*
 * Records agreement to one version of a term on the auth base URL.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.TermsAPI
import li.vin.my.apikit.models.TermsPostAgreements
import li.vin.my.apikit.models.TermsPostAgreementsData
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TermsSetAgreements(
    private val termId: String,
    private val versionId: String
) : BaseService<Void>() {
    override fun createCall() {
        val request = createService(TermsAPI::class.java, Endpoints.authBaseUrl)
        // versionId goes inside the TermsPostAgreements body, while termId is passed as a separate
        // argument alongside authToken.
        call = request.agreeToTerms(TermsPostAgreements(TermsPostAgreementsData(versionId)), termId, authToken)
    }
}
