/*
 * Builds the trip-list call for the inherited deviceId, choosing the base URL by myVinliCall and
 * sending since and until as UTC date strings, sorted newest first.
 */
package li.vin.my.apikit.services.deprecated

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import li.vin.my.apikit.api.TripsAPI
import li.vin.my.apikit.models.Trips
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TripService(val since: Long,
                  val limit: Long,
                  val myVinliCall: Boolean
): BaseService<Trips>() {
    /**
     * Defaults to the time the object is built, not when createCall runs; the four-argument
     * constructor overrides it.
     */
    var until: Long = System.currentTimeMillis()

    constructor(since: Long, limit: Long, until: Long, myVinliCall: Boolean) : this(since, limit, myVinliCall) {
        this.until = until
    }

    override fun createCall() {

        val endPoint = if (myVinliCall) Endpoints.vinliBaseUrl else Endpoints.authBaseUrl

        val service = createService(TripsAPI::class.java, endPoint)
        // A fixed US locale and UTC zone keep the output stable, so since = 0 formats as
        // 1970-01-01T00:00:00.000Z.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        call = service.getTripsDeprecated(
            deviceId = deviceId,
            since = formatter.format(Date(since)),
            limit = limit,
            until = formatter.format(Date(until)),
            sort = "desc",
            bearerToken = authToken
        )
    }
}
