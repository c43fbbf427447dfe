/*
 * Runs account features against a new VinliApiServer for each test: terms and agreements, profile
 * and password changes, connected apps, and app tokens. Each test calls TestKit.signUp() before
 * any service. The server is seeded with terms or apps, then the services read them back and the
 * parsed replies are compared.
 */
package li.vin.my.apikit

import li.vin.my.apikit.api.TermsAPI
import li.vin.my.apikit.errors.GenericErrorException
import li.vin.my.apikit.errors.UnauthorizedException
import li.vin.my.apikit.models.TermsItem
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.services.SessionCreateService
import li.vin.my.apikit.services.TermsGetAgreements
import li.vin.my.apikit.services.TermsSetAgreements
import li.vin.my.apikit.services.UpdatePasswordService
import li.vin.my.apikit.services.UserUpdateService
import li.vin.my.apikit.services.VinliAppsRevokeService
import li.vin.my.apikit.services.VinliAppsService
import li.vin.my.apikit.services.deprecated.AppTokenService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.VinliApiServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: VinliApiServer
    private val settings get() = TestKit.settings

    @Before fun start() { server = TestKit.startServer() }
    @After fun stop() { server.shutdown() }

    @Test
    fun termsAreReadAsJsonOrHtmlAndAgreedTo() {
        TestKit.signUp()
        server.addTerm("tos", "Terms of Service", "v2", "<h1>Terms</h1>")
        server.addTerm("privacy", "Privacy", "v1", "<h1>Privacy</h1>")
        // The same terms are read three ways: as the list, in the order they were seeded; as one
        // term parsed into TermsItem; and as the raw HTML body when text/html is asked for.
        assertEquals(listOf("tos", "privacy"), apiCall { createService(TermsAPI::class.java, Endpoints.authBaseUrl).getTerms() }.get()!!.terms!!.map { it.id })
        assertEquals(TermsItem("tos", "Terms of Service", "v2"), apiCall { createService(TermsAPI::class.java, Endpoints.authBaseUrl).getTerm("tos") }.get())
        assertEquals("<h1>Terms</h1>", apiCall { createService(TermsAPI::class.java, Endpoints.authBaseUrl).getTermHtml("text/html", "tos") }.get())

        // The agreement to v2 shows up only under tos. Privacy was never agreed to, so it returns
        // an empty list rather than null.
        TermsSetAgreements("tos", "v2").get()
        assertEquals(listOf("v2"), TermsGetAgreements("tos").get()!!.agreements!!.map { it.versionId })
        assertEquals(emptyList<Any>(), TermsGetAgreements("privacy").get()!!.agreements)
    }

    @Test
    fun theUserUpdatesTheProfileAndChangesThePassword() {
        TestKit.signUp()
        // The boolean chooses the unit: false comes back as imperial here, and true comes back as
        // metric on the next call. That call sends null name and phone fields, and the unit still
        // changes.
        val user = UserUpdateService("ann@example.com", "Ann", "Smith", "555-0100", false, "GB", "en_GB").get()!!
        assertEquals(listOf("Smith", "imperial", "GB"), listOf(user.lastName, user.settings!!.unit, user.settings!!.country))
        assertEquals("metric", UserUpdateService(null, null, null, null, true, "GB", "en_GB").get()!!.settings!!.unit)

        // Changing from pw-1 to pw-2 succeeds. Repeating with the stale old password fails with
        // the server's message as a GenericErrorException.
        UpdatePasswordService("pw-2", "pw-1").get()
        assertTrue(UpdatePasswordService("pw-3", "pw-1").failure().let { it is GenericErrorException && it.message == "The old password is wrong" })
        // Sign-in works with the new password. allowRefresh is turned off before the old password
        // is tried, so the 401 reaches the caller as UnauthorizedException and does not lead to a
        // second sign-in and a retry.
        SessionCreateService("ann@example.com", "pw-2", "client-1").get()
        ApiKit.allowRefresh = false
        assertTrue(SessionCreateService("ann@example.com", "pw-1", "client-1").failure() is UnauthorizedException)
    }

    @Test
    fun connectedAppsAreListedAndRevoked() {
        TestKit.signUp()
        server.addApp("ann@example.com", "app-1", "Fuel Log")
        server.addApp("ann@example.com", "app-2", "Trip Diary")
        // Apps are listed in the order they were added. After app-1 is revoked only the second app
        // remains, which is checked by name.
        assertEquals(listOf("app-1", "app-2"), VinliAppsService().get()!!.apps!!.map { it.id })
        VinliAppsRevokeService("app-1").get()
        assertEquals(listOf("Trip Diary"), VinliAppsService().get()!!.apps!!.map { it.name })
    }

    @Test
    fun anAppTokenIsAcceptedAsABearerToken() {
        TestKit.signUp()
        // The app token becomes the bearer token with refresh off, so the apps call passes only if
        // the server accepts that token itself. The new user has no apps, hence the empty list.
        val token = AppTokenService("client-9").get()!!.token!!
        ApiKit.allowRefresh = false
        settings.setBearerToken(token)
        assertEquals(emptyList<Any>(), VinliAppsService().get()!!.apps)
    }
}
