/*
 * Fetches the agreements for one termId from the auth base URL.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.TermsAPI
import li.vin.my.apikit.models.TermsAgreements
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TermsGetAgreements(private val termId: String) : BaseService<TermsAgreements>() {
    override fun createCall() {
        val request = createService(TermsAPI::class.java, Endpoints.authBaseUrl)
        call = request.getAgreement(termId, authToken)
    }
}
