// Stand-in for the Vinli API server, which can't be had here: a MockWebServer on loopback with a Dispatcher
// of its own. It keeps users, sessions, devices, cases, driver devices and icons, trips, events, codes,
// telemetry snapshots, terms, agreements and apps in memory, and answers each endpoint that api/*.kt and
// TelemetryAPI name from that state and the request. Data that in real life comes from the car or from
// Vinli (trips, events, codes, snapshots, trip scores, terms, apps, icons) is put in by its caller
// through the add* methods. Every call that sends an unknown bearer token is refused with 401.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.time.Instant
import java.util.UUID

class VinliApiServer {

    class Point(val time: Long, val lat: Double, val lon: Double)

    private class User(val id: String, var email: String, var password: String, var firstName: String?,
                       var lastName: String?, var phone: String?, var settings: JsonObject?)
    private class SessionRec(val id: String, val token: String, val cookie: String, val userId: String)
    private class DeviceRec(val id: String, val ownerId: String, var name: String, var caseId: String,
                            var icon: String, val vehicleId: String, val createdAt: Long)
    private class Trip(val id: String, val deviceId: String, val start: Long, val stop: Long,
                       val distance: Double, val startCity: String?, val points: List<Point>)
    private class Event(val id: String, val type: String, val deviceId: String, val vehicleId: String, val time: Long)
    private class Code(val id: String, val vehicleId: String, val number: String, val state: String, val time: Long)
    private class Snapshot(val id: String, val vehicleId: String, val time: Long, val data: Map<String, Any>)
    private class Term(val id: String, val name: String, val versionId: String, val html: String)
    private class Agreement(val userId: String, val termId: String, val versionId: String, val time: Long)
    private class App(val userId: String, val id: String, val name: String)
    private class Score(val ownerId: String, val time: Long, val score: Double)

    private val server = MockWebServer()
    private val gson = Gson()
    private val users = mutableListOf<User>()
    private val sessions = mutableListOf<SessionRec>()
    private val tokens = mutableMapOf<String, String>()
    private val devices = mutableListOf<DeviceRec>()
    private val icons = linkedMapOf<String, String>()
    private val trips = mutableListOf<Trip>()
    private val events = mutableListOf<Event>()
    private val codes = mutableListOf<Code>()
    private val snapshots = mutableListOf<Snapshot>()
    private val terms = mutableListOf<Term>()
    private val agreements = mutableListOf<Agreement>()
    private val apps = mutableListOf<App>()
    private val scores = mutableListOf<Score>()

    /** How many requests reached the server. */
    val requestCount: Int get() = server.requestCount

    /** Starts on loopback; returns the base URL to set in Endpoints. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@VinliApiServer) { answer(request) }
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    // What comes from the car or from Vinli, put in by the caller.
    @Synchronized fun addIcon(slug: String, url: String) { icons[slug] = url }
    @Synchronized fun addTrip(deviceId: String, start: Long, stop: Long, distance: Double, startCity: String? = null,
                              points: List<Point> = emptyList()): String =
        newId("trip").also { trips.add(Trip(it, deviceId, start, stop, distance, startCity, points)) }
    @Synchronized fun addEvent(deviceId: String, type: String, time: Long) =
        events.add(Event(newId("event"), type, deviceId, device(deviceId).vehicleId, time))
    @Synchronized fun addCode(vehicleId: String, number: String, state: String, time: Long) =
        codes.add(Code(newId("code"), vehicleId, number, state, time))
    @Synchronized fun addSnapshot(vehicleId: String, time: Long, data: Map<String, Any>) =
        snapshots.add(Snapshot(newId("snapshot"), vehicleId, time, data))
    @Synchronized fun addTerm(id: String, name: String, versionId: String, html: String) = terms.add(Term(id, name, versionId, html))
    @Synchronized fun addApp(email: String, id: String, name: String) = apps.add(App(users.first { it.email == email }.id, id, name))
    /** A trip score for a driver or a device id. */
    @Synchronized fun addTripScore(ownerId: String, time: Long, score: Double) = scores.add(Score(ownerId, time, score))
    /** The vehicle that the server gave a device. */
    @Synchronized fun vehicleOf(deviceId: String): String = device(deviceId).vehicleId

    private class Failure(val code: Int, message: String) : Exception(message)

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.trim('/').split('/')
        return try {
            route(request, request.method!!, path.joinToString("/"), path, url)
        } catch (failure: Failure) {
            json(mapOf("message" to failure.message), failure.code)
        }
    }

    private fun route(request: RecordedRequest, method: String, route: String, p: List<String>, url: HttpUrl): MockResponse {
        fun matches(m: String, pattern: String) = method == m && Regex(pattern).matches(route)
        when {
            matches("POST", "api/v1/users") -> return json(userJson(createUser(body(request).getAsJsonObject("user"))), 201)
            matches("POST", "api/v1/sessions") -> return signIn(body(request).getAsJsonObject("session"))
            matches("GET", "api/v1/sessions/_current") -> {
                val cookie = request.getHeader("Cookie").orEmpty()
                val session = sessions.firstOrNull { cookie.isNotEmpty() && cookie.contains(it.cookie) }
                    ?: throw Failure(401, "No session for that cookie")
                return json(sessionJson(session))
            }
            matches("DELETE", "api/v1/sessions/_current") -> {
                bearer(request)?.let { token -> tokens.remove(token); sessions.removeAll { it.token == token } }
                return MockResponse().setResponseCode(204)
            }
            matches("GET", "api/v1/terms") -> return json(mapOf("terms" to terms.map { termJson(it) }))
            matches("GET", "api/v1/terms/[^/]+") -> {
                val term = terms.firstOrNull { it.id == p[3] } ?: throw Failure(404, "No term ${p[3]}")
                return if (request.getHeader("Accept").orEmpty().contains("text/html")) {
                    MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(term.html)
                } else json(termJson(term))
            }
            matches("GET", "api/v1/cases/[^/]+/claimed") -> return json(mapOf("claimed" to devices.any { it.caseId == p[3] }))
        }

        val userId = tokens[bearer(request)] ?: throw Failure(401, "Unknown or expired token")
        val user = users.first { it.id == userId }
        fun q(name: String) = url.queryParameter(name)
        fun ownDevice(id: String) = device(id).also { if (it.ownerId != user.id) throw Failure(404, "No device $id") }
        fun ownDriver(id: String) { if (id != user.id) throw Failure(404, "No driver $id") }
        fun ownVehicle(id: String) { if (devices.none { it.vehicleId == id && it.ownerId == user.id }) throw Failure(404, "No vehicle $id") }
        val noContent = MockResponse().setResponseCode(204)

        return when {
            matches("PUT", "api/v1/users/_current") -> json(userJson(updateUser(user, body(request).getAsJsonObject("user"))))
            matches("POST", "api/v1/users/_current/changePassword") -> {
                val change = body(request).getAsJsonObject("password")
                if (change.get("oldPassword")?.asString != user.password) throw Failure(400, "The old password is wrong")
                user.password = change.get("newPassword").asString
                noContent
            }
            matches("POST", "api/v1/deprecated/clients/[^/]+/tokens") ->
                json(mapOf("token" to UUID.randomUUID().toString().also { tokens[it] = user.id }), 201)

            matches("GET", "api/v1/devices") -> json(mapOf("devices" to devices.filter { it.ownerId == user.id }.map { deviceJson(it) }))
            matches("POST", "api/v1/devices") -> {
                val parts = parts(request)
                val caseId = parts["device[caseId]"] ?: throw Failure(400, "A case id is needed")
                claim(caseId)
                val device = DeviceRec(newId("device"), user.id, parts["device[name]"] ?: caseId, caseId,
                    parts["device[iconImage]"].orEmpty(), newId("vehicle"), System.currentTimeMillis())
                devices.add(device)
                json(mapOf("device" to deviceJson(device)), 201)
            }
            matches("GET", "api/v1/devices/[^/]+") -> json(mapOf("device" to deviceJson(ownDevice(p[3]))))
            matches("PUT", "api/v1/devices/[^/]+") -> {
                val device = ownDevice(p[3])
                val parts = parts(request)
                parts["device[caseId]"]?.takeIf { it != device.caseId }?.let { claim(it); device.caseId = it }
                parts["device[name]"]?.let { device.name = it }
                parts["device[iconImage]"]?.takeIf { it.isNotEmpty() }?.let { device.icon = it }
                json(mapOf("device" to deviceJson(device)))
            }
            matches("DELETE", "api/v1/devices/[^/]+") -> { devices.remove(ownDevice(p[3])); noContent }
            matches("POST", "api/v1/devices/[^/]+/replacements") -> {
                val device = ownDevice(p[3])
                val caseId = body(request).get("caseId").asString
                claim(caseId)
                device.caseId = caseId
                noContent
            }
            matches("GET", "api/v1/drivers/[^/]+/devices") -> {
                ownDriver(p[3])
                json(mapOf("driverDevices" to devices.filter { it.ownerId == user.id }.map { driverDeviceJson(it) }))
            }
            matches("GET", "api/v1/driverDevices/icons") -> json(mapOf("icons" to icons.map { mapOf("slug" to it.key, "url" to it.value) }))
            matches("PUT", "api/v2/drivers/[^/]+/driverDevice/[^/]+/icon") -> {
                ownDriver(p[3])
                val device = ownDevice(p[5])
                val slug = body(request).getAsJsonObject("icon").get("slug")?.asString
                if (slug == null || slug !in icons) throw Failure(404, "No icon $slug")
                device.icon = slug
                json(mapOf("driverDevice" to driverDeviceJson(device)))
            }
            matches("PUT", "api/v1/drivers/[^/]+/driverDevice/[^/]+/icon") -> {
                ownDriver(p[3])
                val device = ownDevice(p[5])
                device.icon = parts(request)["driverDevice[iconImage]"]?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "An icon image is needed")
                json(mapOf("driverDevice" to driverDeviceJson(device)))
            }

            matches("GET", "api/v1/(devices|vehicles)/[^/]+/events") -> {
                val vehicleId = if (p[2] == "devices") ownDevice(p[3]).vehicleId else p[3].also { ownVehicle(it) }
                val since = q("since")!!.toLong()
                val until = q("until")!!.toLong()
                json(mapOf("events" to events.filter { it.vehicleId == vehicleId && it.time in since..until }
                    .sortedByDescending { it.time }.take(q("limit")!!.toInt())
                    .map { mapOf("id" to it.id, "eventType" to it.type, "deviceId" to it.deviceId, "vehicleId" to it.vehicleId, "timestamp" to iso(it.time)) }))
            }
            matches("GET", "api/v1/devices/[^/]+/trips") -> tripsReply(trips.filter { it.deviceId == ownDevice(p[3]).id }, url, true)
            matches("GET", "api/v(1|2)/drivers/[^/]+/trips") -> {
                ownDriver(p[3])
                tripsReply(trips.filter { trip -> devices.any { it.id == trip.deviceId && it.ownerId == user.id } }, url, p[1] == "v2")
            }
            matches("GET", "api/v3/trips/[^/]+/playback") -> {
                val trip = trips.firstOrNull { it.id == p[3] }?.also { ownDevice(it.deviceId) } ?: throw Failure(404, "No trip ${p[3]}")
                val since = q("since")?.toLong() ?: Long.MIN_VALUE
                json(tripJson(trip, true) + ("locations" to mapOf("points" to trip.points.filter { it.time > since }.map { pointJson(it) })))
            }
            matches("GET", "api/v1/(devices|drivers)/[^/]+/trip_score") -> {
                if (p[2] == "devices") ownDevice(p[3]) else ownDriver(p[3])
                val since = q("since")!!.toLong()
                json(mapOf("score" to scores.filter { it.ownerId == p[3] && it.time >= since }.map { it.score }.takeIf { it.isNotEmpty() }?.average()))
            }
            matches("GET", "api/v1/codes") -> {
                val vehicleId = q("vehicleId")!!.also { ownVehicle(it) }
                val since = q("since")!!.toLong()
                json(mapOf("codes" to codes.filter { it.vehicleId == vehicleId && it.time >= since && it.state == q("state") }
                    .map { mapOf("id" to it.id, "number" to it.number, "state" to it.state, "timestamp" to iso(it.time)) }))
            }
            matches("GET", "api/v1/drivers/[^/]+/vehicles/[^/]+/snapshots") -> {
                ownDriver(p[3])
                ownVehicle(p[5])
                val fields = q("fields")!!.split(",")
                json(mapOf("snapshots" to snapshots.filter { it.vehicleId == p[5] }.sortedByDescending { it.time }.take(q("limit")!!.toInt())
                    .map { snapshot -> mapOf("id" to snapshot.id, "timestamp" to iso(snapshot.time), "data" to snapshot.data.filterKeys { it in fields }) }))
            }

            matches("GET", "api/v1/agreements") -> json(mapOf("agreements" to agreements.filter { it.userId == user.id && it.termId == q("termId") }
                .map { mapOf("termId" to it.termId, "versionId" to it.versionId, "createdAt" to iso(it.time)) }))
            matches("POST", "api/v1/agreements") -> {
                val term = terms.firstOrNull { it.id == q("termId") } ?: throw Failure(404, "No term ${q("termId")}")
                val versionId = body(request).getAsJsonObject("agreement").get("versionId").asString
                if (versionId != term.versionId) throw Failure(400, "No version $versionId of term ${term.id}")
                agreements.add(Agreement(user.id, term.id, versionId, System.currentTimeMillis()))
                noContent
            }
            matches("GET", "api/v1/apps") -> json(mapOf("apps" to apps.filter { it.userId == user.id }.map { mapOf("id" to it.id, "name" to it.name) }))
            matches("DELETE", "api/v1/apps/[^/]+") -> {
                if (!apps.removeAll { it.userId == user.id && it.id == p[3] }) throw Failure(404, "No app ${p[3]}")
                noContent
            }
            else -> throw Failure(404, "No endpoint $method /$route")
        }
    }

    private fun createUser(data: JsonObject): User {
        val email = data.get("email")?.asString ?: throw Failure(400, "An email is needed")
        val password = data.get("password")?.asString ?: throw Failure(400, "A password is needed")
        if (users.any { it.email == email }) throw Failure(409, "A user with that email exists")
        return updateUser(User(newId("user"), email, password, null, null, null, null), data).also { users.add(it) }
    }

    private fun updateUser(user: User, data: JsonObject): User {
        fun text(name: String) = data.get(name)?.takeIf { !it.isJsonNull }?.asString
        text("email")?.let { user.email = it }
        text("firstName")?.let { user.firstName = it }
        text("lastName")?.let { user.lastName = it }
        text("phone")?.let { user.phone = it }
        data.getAsJsonObject("settings")?.let { user.settings = it }
        return user
    }

    private fun signIn(data: JsonObject): MockResponse {
        val user = users.firstOrNull { it.email == data.get("email")?.asString && it.password == data.get("password")?.asString }
            ?: throw Failure(401, "Bad username or password")
        val session = SessionRec(newId("session"), UUID.randomUUID().toString(), "session=" + UUID.randomUUID(), user.id)
        sessions.add(session)
        tokens[session.token] = user.id
        return json(sessionJson(session)).addHeader("Set-Cookie", "${session.cookie}; Path=/; HttpOnly")
    }

    private fun tripsReply(list: List<Trip>, url: HttpUrl, addresses: Boolean): MockResponse {
        val since = Instant.parse(url.queryParameter("since")).toEpochMilli()
        val until = Instant.parse(url.queryParameter("until")).toEpochMilli()
        val ordered = list.filter { it.start in since..until }.sortedBy { it.start }
        val sorted = if (url.queryParameter("sortDir") == "desc") ordered.reversed() else ordered
        return json(mapOf("trips" to sorted.take(url.queryParameter("limit")!!.toInt()).map { tripJson(it, addresses) }))
    }

    private fun tripJson(trip: Trip, addresses: Boolean): Map<String, Any?> = mapOf(
        "id" to trip.id, "start" to iso(trip.start), "stop" to iso(trip.stop), "status" to "complete",
        "deviceId" to trip.deviceId, "vehicleId" to devices.firstOrNull { it.id == trip.deviceId }?.vehicleId,
        "startPoint" to trip.points.firstOrNull()?.let { pointJson(it) }, "stopPoint" to trip.points.lastOrNull()?.let { pointJson(it) },
        "stats" to mapOf("distance" to trip.distance, "duration" to trip.stop - trip.start),
        "startAddress" to trip.startCity?.takeIf { addresses }?.let { mapOf("city" to it) },
        "links" to mapOf("self" to "/api/v1/trips/${trip.id}", "playback" to "/api/v3/trips/${trip.id}/playback"))

    private fun pointJson(point: Point) = mapOf("lat" to point.lat, "lon" to point.lon, "date" to iso(point.time))

    private fun sessionJson(session: SessionRec) = mapOf(
        "session" to mapOf("id" to session.id, "email" to users.first { it.id == session.userId }.email),
        "oAuth" to mapOf("token" to session.token, "expiresIn" to 3600))

    private fun userJson(user: User) = mapOf("id" to user.id, "email" to user.email, "firstName" to user.firstName,
        "lastName" to user.lastName, "phone" to user.phone, "settings" to user.settings)

    private fun deviceJson(device: DeviceRec) = mapOf("id" to device.id, "name" to device.name, "caseId" to device.caseId,
        "icon" to device.icon, "createdAt" to iso(device.createdAt))

    private fun driverDeviceJson(device: DeviceRec) = mapOf("id" to "driverDevice-${device.id}", "driverId" to device.ownerId,
        "deviceId" to device.id, "vehicleId" to device.vehicleId, "icon" to device.icon, "dateStart" to iso(device.createdAt),
        "device" to deviceJson(device))

    private fun termJson(term: Term) = mapOf("id" to term.id, "name" to term.name, "versionId" to term.versionId)

    private fun claim(caseId: String) {
        if (devices.any { it.caseId == caseId }) throw Failure(409, "Case $caseId is claimed")
    }

    private fun device(id: String) = devices.firstOrNull { it.id == id } ?: throw Failure(404, "No device $id")

    private fun bearer(request: RecordedRequest) = request.getHeader("Authorization")?.removePrefix("Bearer ")

    private fun body(request: RecordedRequest): JsonObject = JsonParser.parseString(request.body.readUtf8()).asJsonObject

    private fun parts(request: RecordedRequest): Map<String, String> {
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        val reader = MultipartReader(request.body, boundary)
        val parts = mutableMapOf<String, String>()
        while (true) {
            val part = reader.nextPart() ?: break
            val name = Regex("name=\"([^\"]+)\"").find(part.headers["Content-Disposition"].orEmpty())!!.groupValues[1]
            parts[name] = part.body.readUtf8()
        }
        return parts
    }

    private fun json(body: Any, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun iso(time: Long) = Instant.ofEpochMilli(time).toString()

    private var lastId = 0
    private fun newId(kind: String) = "$kind-${++lastId}"
}
