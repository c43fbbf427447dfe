/*
 * Tests the services that read car data against the local server: events, trips, trip scores,
 * trouble codes and telemetry. Setup signs up and creates a device on case-1. It asks the server
 * for the vehicle behind that device and stores both ids in the settings before any service runs.
 * Every seeded time is an offset from the fixed t0, so filters, limits and orderings can be
 * checked as plain millisecond differences.
 */
package li.vin.my.apikit

import li.vin.my.apikit.api.TripsAPI
import li.vin.my.apikit.models.DeviceData
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.services.CreateDeviceService
import li.vin.my.apikit.services.EngineDataSourceService
import li.vin.my.apikit.services.EventsDeviceService
import li.vin.my.apikit.services.EventsVehicleService
import li.vin.my.apikit.services.TelemetryService
import li.vin.my.apikit.services.TripScoreService
import li.vin.my.apikit.services.TripService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.VinliApiServer
import java.util.Date
import li.vin.my.apikit.services.deprecated.TripScoreService as DeviceTripScoreService
import li.vin.my.apikit.services.deprecated.TripService as DeviceTripService

@RunWith(RobolectricTestRunner::class)
class CarDataTest {
    private lateinit var server: VinliApiServer
    private lateinit var device: DeviceData
    private lateinit var vehicleId: String
    private val settings get() = TestKit.settings
    /**
     * Fixed base time; the assertions subtract it back out to compare offsets.
     */
    private val t0 = 1_700_000_000_000L
    private val day = 86_400_000L

    @Before
    fun start() {
        server = TestKit.startServer()
        TestKit.signUp()
        device = CreateDeviceService("Car", null, "case-1").get()!!.device!!
        vehicleId = server.vehicleOf(device.id!!)
        settings.setDeviceId(device.id!!)
        settings.setVehicleId(vehicleId)
    }

    @After fun stop() { server.shutdown() }

    @Test
    fun eventsWithinSinceAndUntilAtMostLimit() {
        listOf(1000L, 2000L, 3000L, 4000L).forEach { server.addEvent(device.id!!, "startup", t0 + it) }
        // Events sit at +1000 to +4000. Since +1500, until +5000 and limit 2 keep +4000 and +3000,
        // newest first. The vehicle query, until +3500 with limit 10, keeps +3000 and +2000.
        assertEquals(listOf(4000L, 3000L), EventsDeviceService(t0 + 1500, 2, t0 + 5000).get()!!.events!!.map { it.timestamp!!.time - t0 })
        assertEquals(listOf(3000L, 2000L), EventsVehicleService(t0 + 1500, 10, t0 + 3500).get()!!.events!!.map { it.timestamp!!.time - t0 })
    }

    @Test
    fun tripsNewestFirstWithinTheRangeAndTheirPlayback() {
        val points = listOf(0L, 60_000L, 120_000L).map { VinliApiServer.Point(t0 + it, 30.2 + it / 1e6, -97.7) }
        // The three trips are one day apart, and only the first has location points, which the
        // playback checks use.
        val first = server.addTrip(device.id!!, t0, t0 + 600_000, 12_000.0, "Austin", points)
        val second = server.addTrip(device.id!!, t0 + day, t0 + day + 600_000, 8_000.0, "Austin")
        val third = server.addTrip(device.id!!, t0 + 2 * day, t0 + 2 * day + 600_000, 3_000.0, "Dallas")

        // From t0-1 to t0+3 days with limit 2, the newest two come back, third then second, with
        // their start cities. The device-based service, until t0+1 day, keeps second and first.
        val trips = TripService(t0 - 1, 2, t0 + 3 * day, false).get()!!.trips!!
        assertEquals(listOf(third, second), trips.map { it.id })
        assertEquals(listOf("Dallas", "Austin"), trips.map { it.startAddress!!.city })
        assertEquals(listOf(second, first), DeviceTripService(t0 - 1, 10, t0 + day, false).get()!!.trips!!.map { it.id })

        // The ISO range with sort asc lists all three trips oldest first, and this call gives them
        // no startAddress.
        val plain = apiCall { createService(TripsAPI::class.java, Endpoints.authBaseUrl).getTripsNoRevGeoCode(settings.driverId, "2023-11-14T00:00:00.000Z", 5, "2023-11-30T00:00:00.000Z", "asc", authToken) }.get()!!
        assertEquals(listOf(first, second, third), plain.trips!!.map { it.id })
        assertNull(plain.trips!![0].startAddress)

        // Playback of the first trip returns its three points and its 12 000 m distance. Passing
        // t0+60 000 leaves only the point at +120 000, so the point exactly at +60 000 is not
        // returned.
        val playback = apiCall { createService(TripsAPI::class.java, Endpoints.authBaseUrl).getV3TripPlayBack(first, authToken) }.get()!!
        assertEquals(3, playback.locations!!.points!!.size)
        assertEquals(12_000.0, playback.stats!!.distance)
        val later = apiCall { createService(TripsAPI::class.java, Endpoints.authBaseUrl).getV3TripPlayBack(first, t0 + 60_000, authToken) }.get()!!
        assertEquals(listOf(Date(t0 + 120_000)), later.locations!!.points!!.map { it.date })
    }

    @Test
    fun tripScoresOfTheDriverAndOfTheDeviceSinceSince() {
        // Driver scores are 60, 80 and 90 at t0, +1 day and +2 days. Since t0+1 day the driver
        // service gives 85, the average of 80 and 90. The device service sees only the device's
        // own score of 70.
        server.addTripScore(settings.driverId, t0, 60.0)
        server.addTripScore(settings.driverId, t0 + day, 80.0)
        server.addTripScore(settings.driverId, t0 + 2 * day, 90.0)
        server.addTripScore(device.id!!, t0 + day, 70.0)
        assertEquals(85.0, TripScoreService(t0 + day).get()!!.score)
        assertEquals(70.0, DeviceTripScoreService(t0).get()!!.score)
    }

    @Test
    fun troubleCodesSinceSinceInTheAskedState() {
        // P0300 comes before the since time of t0+1 and P0171 is inactive, so only P0420 passes
        // both filters.
        server.addCode(vehicleId, "P0300", "active", t0)
        server.addCode(vehicleId, "P0420", "active", t0 + day)
        server.addCode(vehicleId, "P0171", "inactive", t0 + day)
        assertEquals(listOf("P0420"), EngineDataSourceService(t0 + 1, "active").get()!!.codes!!.map { it.number })
    }

    @Test
    fun telemetryOfTheLatestSnapshotsWithTheAskedFieldsOnly() {
        server.addSnapshot(vehicleId, t0, mapOf("rpm" to 800, "speed" to 0, "fuel" to 41))
        server.addSnapshot(vehicleId, t0 + 1000, mapOf("rpm" to 2100, "speed" to 54, "fuel" to 40))
        server.addSnapshot(vehicleId, t0 + 2000, mapOf("rpm" to 1900, "speed" to 61, "fuel" to 40))
        // Limit 2 gives the two latest snapshots, newest first (rpm 1900, then 2100). Only the
        // asked rpm and speed fields come back, so fuel is dropped.
        val snapshots = TelemetryService(listOf("rpm", "speed"), 2).get()!!.snapshots!!
        assertEquals(listOf(1900.0, 2100.0), snapshots.map { it.data!!["rpm"] })
        assertEquals(setOf("rpm", "speed"), snapshots.flatMap { it.data!!.keys }.toSet())

        // With an empty field list the request must not reach the server, so the request count
        // stays the same.
        val before = server.requestCount
        TelemetryService(emptyList(), 2).requestData(Await())
        assertEquals(before, server.requestCount)
    }
}
