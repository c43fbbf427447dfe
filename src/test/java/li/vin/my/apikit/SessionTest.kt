/*
 * Exercises sign-in, the current-session lookup, sign-out and the new sign-in after a refused
 * token, against an in-memory server that is started afresh for each test. Each test signs up
 * through TestKit.signUp, which stores the token, email, password and driver id in AuthSettings.
 */
package li.vin.my.apikit

import li.vin.my.apikit.errors.UnauthorizedException
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.services.DeviceService
import li.vin.my.apikit.services.SessionCreateService
import li.vin.my.apikit.services.SessionCurrentService
import li.vin.my.apikit.services.SessionDeleteService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.VinliApiServer

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var server: VinliApiServer
    private val settings get() = TestKit.settings

    @Before fun start() { server = TestKit.startServer() }
    @After fun stop() { server.shutdown() }

    @Test
    fun signInKeepsTheSessionCookieAndAWrongPasswordIsUnauthorized() {
        // A stale cookie; the next check requires the sign-in to have replaced it with a fresh one
        // from the server.
        settings.setSessionId("session=old")
        TestKit.signUp()
        assertTrue(settings.sessionId.startsWith("session=") && settings.sessionId != "session=old")
        assertTrue(settings.authToken.length > "Bearer ".length)

        // Await is used directly so the test can read the unauthorized flag, which only
        // unAuthorized() sets.
        val refused = Await<Session>().also { SessionCreateService("ann@example.com", "wrong", "client-1").requestData(it) }.await()
        assertTrue(refused.unauthorized)
    }

    @Test
    fun currentSessionIsFoundByTheStoredCookie() {
        TestKit.signUp()
        val session = SessionCurrentService("client-1").get()!!
        assertEquals("ann@example.com", session.session!!.email)
        assertEquals(settings.authToken, "Bearer " + session.oAuth!!.token)
    }

    @Test
    fun signOutEndsTheSessionSoItsTokenIsRefused() {
        TestKit.signUp()
        // With refresh allowed, the 401 after sign-out would lead to a new sign-in with the stored
        // password, as the last test shows.
        ApiKit.allowRefresh = false
        SessionDeleteService().get()
        assertTrue(DeviceService().failure() is UnauthorizedException)
        assertTrue(SessionCurrentService("client-1").failure() is UnauthorizedException)
    }

    @Test
    fun aRefusedTokenSignsInAgainOnceAndRetriesElseIsUnauthorized() {
        TestKit.signUp()
        // The server does not know this token, so the first request gets 401. The service then
        // signs in again and retries, so the call succeeds and the stored token changes.
        settings.setBearerToken("expired")
        assertEquals(emptyList<Any>(), DeviceService().get()!!.devices)
        assertNotEquals("Bearer expired", settings.authToken)

        ApiKit.allowRefresh = false
        settings.setBearerToken("expired")
        assertTrue(DeviceService().failure() is UnauthorizedException)

        ApiKit.allowRefresh = true
        // Now the new sign-in is refused too, and the stored token is left as it was.
        settings.setPassword("wrong")
        assertTrue(DeviceService().failure() is UnauthorizedException)
        assertEquals("Bearer expired", settings.authToken)

        // Only the auth URL moves to this server, which answers its next two requests with 401.
        val bare = MockWebServer().apply { repeat(2) { enqueue(MockResponse().setResponseCode(401)) }; start() }
        Endpoints.authBaseUrl = bare.url("/").toString()
        assertTrue(DeviceService().failure() is UnauthorizedException) // the sign-out is refused too
        bare.shutdown()
    }
}
