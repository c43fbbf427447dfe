package li.vin.my.apikit.network

/**
 * Base URLs of the Vinli API; the app sets them before it calls a service.
 */
object Endpoints {
    lateinit var authBaseUrl: String
    lateinit var vinliBaseUrl: String
    lateinit var eventsUrl: String
    lateinit var telemetrySnapshotUrl: String
}
