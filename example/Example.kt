// The library's example: what an app does, with Robolectric as the Android host and the stand-in
// Vinli API server of stubs/ on this machine. Run it with: mvn -q test -Dtest=Example
import li.vin.my.apikit.ApiKit
import li.vin.my.apikit.AuthSettings
import li.vin.my.apikit.api.UserAPI
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersWithUnit
import li.vin.my.apikit.dataformatter.formatMediumDateTime
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.models.User
import li.vin.my.apikit.models.UserPost
import li.vin.my.apikit.models.UserPostData
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.network.ResponseHandler
import li.vin.my.apikit.services.CreateDeviceService
import li.vin.my.apikit.services.SessionCreateService
import li.vin.my.apikit.services.TripService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreStandIn
import stubs.VinliApiServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Creating a user has no service in the library: an app writes one like this. */
class CreateUserService(private val user: UserPost) : BaseService<User>() {
    override fun createCall() {
        call = createService(UserAPI::class.java, Endpoints.authBaseUrl).createUser(user)
    }
}

@RunWith(RobolectricTestRunner::class)
class Example {

    /** Runs a service and waits for its answer, as a screen would wait for its callback. */
    private fun <T> BaseService<T>.run(): T? {
        val done = CountDownLatch(1)
        var answer: T? = null
        requestData(object : ResponseHandler<T> {
            override fun onSuccess(response: T?) { answer = response; done.countDown() }
            override fun onError(throwable: Throwable) { println("error: $throwable"); done.countDown() }
            override fun unAuthorized(throwable: Throwable) { println("unauthorized: ${throwable.message}"); done.countDown() }
        })
        done.await(20, TimeUnit.SECONDS)
        return answer
    }

    @Test
    fun run() {
        AndroidKeyStoreStandIn.install()           // the phone's key store
        val server = VinliApiServer()              // the Vinli API, here on loopback
        val url = server.start()

        ApiKit.instance = RuntimeEnvironment.getApplication()
        ApiKit.allowRefresh = true
        val settings = AuthSettings.getInstance(ApiKit.instance, "Example")
        Endpoints.authBaseUrl = url
        Endpoints.vinliBaseUrl = url
        Endpoints.eventsUrl = url
        Endpoints.telemetrySnapshotUrl = url

        val user = CreateUserService(UserPost(UserPostData("ann@example.com", "Ann", "Lee", "pw-1", null, null))).run()
        println("created user: $user")

        val session: Session? = SessionCreateService("ann@example.com", "pw-1", "example-app").run()
        settings.setBearerToken(session?.oAuth?.token ?: "")
        settings.setEmail("ann@example.com")
        settings.setPassword("pw-1")
        settings.setDriverId(user?.id ?: "")
        settings.setCurrentSession(session)
        println("signed in: $session")
        println("session cookie kept: ${settings.sessionId}")

        val device = CreateDeviceService("Family car", null, "case-1001").run()?.device
        println("device: ${device?.name} on case ${device?.caseId}")
        settings.setDeviceId(device?.id ?: "")

        // The car drives: in real life the trips come from the device.
        val now = System.currentTimeMillis()
        server.addTrip(settings.deviceId, now - 7_200_000, now - 6_000_000, 18_250.0, "Austin")
        server.addTrip(settings.deviceId, now - 3_600_000, now - 2_900_000, 6_400.0, "Round Rock")

        val trips = TripService(now - 86_400_000, 10, false).run()?.trips.orEmpty()
        trips.forEach { trip ->
            println("trip from ${trip.startAddress?.city} at ${trip.start.formatMediumDateTime()}: " +
                trip.stats?.distance.formatDistanceFromMetersWithUnit(true, false, "km", "mi"))
        }

        server.shutdown()
    }
}
