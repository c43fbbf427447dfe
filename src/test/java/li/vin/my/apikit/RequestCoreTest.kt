/*
 * Tests the request core that every service shares. It covers how failures become exceptions and
 * messages, how ServicePool merges identical requests in flight, and how ServiceQueue hands back
 * results. It also checks that a client built with a token sends that token and keeps the session
 * cookie. Most checks use VinliApiServer. The failure test also points authBaseUrl at a bare
 * MockWebServer and then shuts that server down to get a failed connection. The
 * synchronized(server) blocks hold the server's replies so that several requests are in flight at
 * once.
 */
package li.vin.my.apikit

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.api.SessionAPI
import li.vin.my.apikit.errors.DataNotFoundException
import li.vin.my.apikit.errors.GenericErrorException
import li.vin.my.apikit.errors.UnauthorizedException
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.models.UserLogin
import li.vin.my.apikit.models.UserLoginData
import li.vin.my.apikit.models.Vehicle
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.network.QueueResponseHandler
import li.vin.my.apikit.network.ServiceQueue
import li.vin.my.apikit.services.CreateDeviceService
import li.vin.my.apikit.services.DeleteDeviceService
import li.vin.my.apikit.services.DeviceDetailsService
import li.vin.my.apikit.services.DeviceService
import li.vin.my.apikit.services.SessionCurrentService
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import stubs.VinliApiServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RequestCoreTest {
    private lateinit var server: VinliApiServer
    private val settings get() = TestKit.settings

    @Before fun start() { server = TestKit.startServer() }
    @After fun stop() { server.shutdown() }

    @Test
    fun failuresGiveTheServersMessageOrOneForTheStatusCode() {
        TestKit.signUp()
        // A missing device becomes DataNotFoundException carrying the server's message.
        val notFound = DeviceDetailsService("device-0").failure()
        assertTrue(notFound is DataNotFoundException)
        assertEquals("No device device-0", notFound.message)

        // An empty 400 body gives an empty message rather than an exception.
        assertEquals("", DeviceService().getErrorMessageFor400(Response.error(400, "".toResponseBody())))

        // The 503 body is plain text, not the error JSON, so the message expected is the fixed one
        // for that status code.
        val bare = MockWebServer().apply { enqueue(MockResponse().setResponseCode(503).setBody("Service Unavailable")); start() }
        Endpoints.authBaseUrl = bare.url("/").toString()
        val unavailable = DeviceService().failure()
        assertTrue(unavailable is GenericErrorException)
        assertEquals("The service is unavailable, try again later", unavailable.message)

        // With no server listening, the call is expected to fail without being flagged as
        // unauthorized.
        bare.shutdown()
        val noServer = Await<Vehicle>().also { DeviceService().requestData(it) }.await()
        assertFalse(noServer.unauthorized)
        assertTrue(noServer.failure is Exception)
    }

    @Test
    fun identicalRequestsInFlightShareOneCall() {
        TestKit.signUp()
        // requestCount is read first so that each step can check how many calls actually reached
        // the server.
        val before = server.requestCount
        val first = Await<Vehicle>()
        val second = Await<Vehicle>()
        synchronized(server) { // holds the server's answers until both have entered
            DeviceService().requestData(first)
            DeviceService().requestData(second)
        }
        // Both handlers get equal results from one server request. The second request entered
        // ServicePool while the first was still waiting for its reply, so it waited for that reply
        // and sent nothing.
        assertEquals(first.get(), second.get())
        assertEquals(before + 1, server.requestCount)

        val apart = listOf(Await<Vehicle>(), Await<Vehicle>())
        // requestNoDedupeData with different keys is not merged, so it adds two requests and the
        // count reaches before + 3.
        synchronized(server) { apart.forEachIndexed { i, handler -> DeviceService().requestNoDedupeData("$i", handler) } }
        apart.forEach { it.get() }
        assertEquals(before + 3, server.requestCount)

        val canceled = Await<Vehicle>()
        // The canceled service sends nothing, and its handler gets neither a result nor a failure.
        // The plain get that follows is the only new request, so the count reaches before + 4.
        DeviceService().apply { isCanceled = true }.requestData(canceled)
        DeviceService().get()
        assertEquals(before + 4, server.requestCount)
        assertNull(canceled.result ?: canceled.failure)

        val device = CreateDeviceService("Car", null, "case-1").get()!!.device!!
        val deleted = listOf(Await<Void>(), Await<Void>())
        // The create makes before + 5. The two deletes of the same device merge into one request,
        // which makes before + 6.
        synchronized(server) { deleted.forEach { DeleteDeviceService(device.id!!).requestData(it) } }
        deleted.forEach { it.get() } // a reply with no body ends every waiter in onSuccess
        assertEquals(before + 6, server.requestCount)
    }

    @Test
    fun aQueueGivesItsResultsInQueueOrderOrUnauthorized() {
        TestKit.signUp()
        val id = CreateDeviceService("Car", null, "case-1").get()!!.device!!.id!!
        // Results come in queue order: the session, the device list, and Unit for the delete,
        // whose reply has no body.
        val done = QueueAwait().also { ServiceQueue().addServices(SessionCurrentService("client-1"), DeviceService(), DeleteDeviceService(id)).startServices(it) }.await()
        assertTrue(done.results!![0] is Session && done.results!![1] is Vehicle && done.results!![2] == Unit)

        // With refresh off and a token the server refuses, the queue ends with
        // UnauthorizedException rather than giving its results.
        ApiKit.allowRefresh = false
        settings.setBearerToken("expired")
        val refused = QueueAwait().also { ServiceQueue().addServices(DeviceService(), DeviceDetailsService("device-0")).startServices(it) }.await()
        assertTrue(refused.failure is UnauthorizedException)
    }

    @Test
    fun aClientWithTheTokenSendsItOnEveryCallAndKeepsCookies() {
        TestKit.signUp()
        // The old cookie must be replaced by the one in the sign-in reply, which the interceptor
        // on ApiKit.okHttpClient hands to AuthSettings.
        settings.setSessionId("session=old")
        val session = apiCall { createService(SessionAPI::class.java, Endpoints.authBaseUrl, settings.authToken)
            .createNewSession(UserLogin(UserLoginData("ann@example.com", "pw-1", "client-1"))) }.get()!!
        assertNotEquals("session=old", settings.sessionId)

        // The new token is passed to createService. The devices call succeeds, and the new user
        // has no devices.
        settings.setBearerToken(session.oAuth!!.token!!)
        val devices = apiCall { createService(DeviceAPI::class.java, Endpoints.authBaseUrl, settings.authToken).getDevices("") }.get()
        assertEquals(emptyList<Any>(), devices!!.devices)
    }

    /**
     * Any of the three callbacks stores its outcome and releases the latch. await fails the test
     * if no callback arrives within 20 seconds.
     */
    private class QueueAwait : QueueResponseHandler {
        private val latch = CountDownLatch(1)
        var results: List<Any>? = null
        var failure: Throwable? = null

        override fun onSuccess(response: List<Any>) { results = response; latch.countDown() }
        override fun onError(throwable: Throwable) { failure = throwable; latch.countDown() }
        override fun unAuthorized(throwable: Throwable) { failure = throwable; latch.countDown() }
        fun await() = apply { assertTrue(latch.await(20, TimeUnit.SECONDS)) }
    }
}
