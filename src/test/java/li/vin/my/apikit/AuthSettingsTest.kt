/*
 * Checks that AuthSettings, opened after AndroidKeyStoreStandIn.install(), returns each sign-in
 * value it stores and reports every write to registered SharedPreferences listeners. It also
 * checks how the session cookie, the session and the vehicle are parsed and kept.
 */
package li.vin.my.apikit

import android.content.SharedPreferences
import li.vin.my.apikit.models.LatestVehicle
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.models.SessionData
import li.vin.my.apikit.models.SessionToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class AuthSettingsTest {

    @Test
    fun keepsSignInStateAndTellsListeners() {
        AndroidKeyStoreStandIn.install()
        val settings = AuthSettings.getInstance(RuntimeEnvironment.getApplication(), "test")
        val changed = mutableListOf<String>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> changed.add(key!!) }
        settings.addListener(listener)

        settings.setEmail("ann@example.com")
        settings.setPassword("secret")
        settings.setClientID("client-1")
        settings.setDriverId("driver-1")
        settings.setDeviceId("device-1")
        settings.setVehicleId("vehicle-1")
        settings.setBearerToken("abc")
        // authToken gives the bearer token back with a Bearer prefix; the other six values come
        // back exactly as written.
        assertEquals(listOf("ann@example.com", "secret", "client-1", "driver-1", "device-1", "vehicle-1", "Bearer abc"),
            listOf(settings.email, settings.password, settings.clientID, settings.driverId, settings.deviceId, settings.vehicleId, settings.authToken))
        // The listener records keys in write order, so index 4 holds the device id key and index 5
        // the vehicle id key.
        assertTrue(settings.keyDevice(changed[4]) && settings.keyVehicle(changed[5]))

        // Only the name=value part of the session cookie is kept, and its attributes are dropped.
        // A cookie with another name, such as theme=dark, leaves the stored session as it was.
        settings.setSessionId("session=s3cr3t; Path=/; HttpOnly")
        assertEquals("session=s3cr3t", settings.sessionId)
        assertTrue(settings.keyCookie(changed.last()))
        settings.setSessionId("theme=dark")
        assertEquals("session=s3cr3t", settings.sessionId)

        // Session and vehicle are stored as strings. The currentSession and latestVehicle
        // extensions parse them back into equal objects, and a null session stores an empty
        // string.
        val session = Session(SessionData("u1", "ann@example.com", null), SessionToken("tok", 3600))
        settings.setCurrentSession(session)
        assertTrue(settings.keySession(changed.last()))
        assertEquals(session, settings.currentSessionString.currentSession)
        val vehicle = LatestVehicle("v1", "VIN1", "Ford", "Focus", "2019", null, null, null, null, null, null, null, null, null, "AB-123")
        settings.setCurrentVehicle(vehicle)
        assertEquals(vehicle, settings.currentVehicleString.latestVehicle)
        settings.setCurrentSession(null)
        assertEquals("", settings.currentSessionString)
        // keySession rejects an unrelated key.
        assertFalse(settings.keySession("VEHICLE"))
        // After removeListener, a further write must add nothing to changed.
        val heard = changed.size
        settings.removeListener(listener)
        settings.setEmail("bob@example.com")
        assertEquals(heard, changed.size)

        // A null context makes getInstance throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { AuthSettings.getInstance(null, "test") }
    }
}
