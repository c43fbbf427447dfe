package li.vin.my.apikit

import li.vin.my.apikit.api.UserAPI
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.models.User
import li.vin.my.apikit.models.UserPost
import li.vin.my.apikit.models.UserPostData
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.network.ResponseHandler
import li.vin.my.apikit.services.SessionCreateService
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import stubs.AndroidKeyStoreStandIn
import stubs.VinliApiServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Shared by the tests: the library set up as an app sets it, against the stand-in server, and sign-up. */
object TestKit {

    /**
     * Reads AuthSettings.instance each time, so it follows the instance made in startServer.
     */
    val settings: AuthSettings get() = AuthSettings.instance

    fun startServer(): VinliApiServer {
        AndroidKeyStoreStandIn.install()
        ApiKit.instance = RuntimeEnvironment.getApplication()
        // Reset for each test, since tests turn it off and the object's state outlives a test.
        ApiKit.allowRefresh = true
        AuthSettings.getInstance(ApiKit.instance, "test")
        val server = VinliApiServer()
        val url = server.start()
        Endpoints.authBaseUrl = url
        Endpoints.vinliBaseUrl = url
        Endpoints.eventsUrl = url
        Endpoints.telemetrySnapshotUrl = url
        return server
    }

    /** Creates a user through UserAPI, signs in as it and keeps what an app keeps; returns the user. */
    fun signUp(email: String = "ann@example.com", password: String = "pw-1"): User {
        val user = apiCall { createService(UserAPI::class.java, Endpoints.authBaseUrl)
            .createUser(UserPost(UserPostData(email, "Ann", "Lee", password, null, null))) }.get()!!
        val session: Session = SessionCreateService(email, password, "client-1").get()!!
        // Later calls read these: the token, email and password for a new sign-in, and the driver
        // id.
        settings.setBearerToken(session.oAuth!!.token!!)
        settings.setEmail(email)
        settings.setPassword(password)
        settings.setDriverId(user.id!!)
        return user
    }
}

/** A handler that the test waits on; handlers are called on OkHttp's threads. */
class Await<T> : ResponseHandler<T> {
    private val latch = CountDownLatch(1)
    var result: T? = null
    var failure: Throwable? = null
    var unauthorized = false

    override fun onSuccess(response: T?) { result = response; latch.countDown() }
    override fun onError(throwable: Throwable) { failure = throwable; latch.countDown() }
    override fun unAuthorized(throwable: Throwable) { failure = throwable; unauthorized = true; latch.countDown() }

    fun await(): Await<T> = apply { assertTrue("no answer in time", latch.await(20, TimeUnit.SECONDS)) }
    /**
     * Throws AssertionError with the failure as cause; a null result is allowed for replies with
     * no body.
     */
    fun get(): T? = await().failure?.let { throw AssertionError("failed", it) } ?: result
    /**
     * Throws when the call succeeded.
     */
    fun failure(): Throwable = await().failure ?: throw AssertionError("succeeded with $result")
}

/**
 * Blocks up to 20 s for the answer.
 */
fun <T> BaseService<T>.get(): T? = Await<T>().also { requestData(it) }.get()
fun <T> BaseService<T>.failure(): Throwable = Await<T>().also { requestData(it) }.failure()

/** An API method that no service wraps, called as a caller would: through BaseService.createService. */
fun <T> apiCall(make: BaseService<T>.() -> Call<T>): BaseService<T> = object : BaseService<T>() {
    // make runs on this service, so createService and authToken inside the lambda are the
    // service's own.
    override fun createCall() { call = make() }
}
