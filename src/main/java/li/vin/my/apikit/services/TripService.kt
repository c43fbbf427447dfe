/*
 * Lists trips for the inherited driverId between since and until, newest first, from either the
 * Vinli or the auth base URL.
 */
package li.vin.my.apikit.services

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import li.vin.my.apikit.api.TripsAPI
import li.vin.my.apikit.models.Trips
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TripService(
    val since: Long,
    val limit: Long,
    val myVinliCall: Boolean
) : BaseService<Trips>() {
    /**
     * Defaults to the time the service is constructed, not the time createCall runs; the
     * four-argument constructor overrides it.
     */
    var until : Long = System.currentTimeMillis()

    constructor(since: Long, limit: Long, until: Long, myVinliCall: Boolean) : this(since, limit, myVinliCall) {
        this.until = until
    }

    override fun createCall() {
        // myVinliCall picks the base URL; the request and its parameters are the same for both.
        val endPoint = if(myVinliCall) Endpoints.vinliBaseUrl else Endpoints.authBaseUrl
        val request = createService(TripsAPI::class.java, endPoint)
        // Epoch milliseconds are formatted as UTC ISO-8601, e.g. since = 0 becomes
        // "1970-01-01T00:00:00.000Z". The "desc" argument passed with the dates asks for
        // newest-first order.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        call = request.getTrips(driverId, dateFormat.format(Date(since)), limit, dateFormat.format(Date(until)), "desc", authToken)
    }
}
