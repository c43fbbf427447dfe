/*
 * Keeps a user's login and selection state in one encrypted SharedPreferences file per app name,
 * reached through a single shared instance. The two-argument getInstance must run first to build
 * that instance; the no-argument getInstance and the instance property only return it, and they
 * throw until then. Setters write each value through one shared editor and commit it. Read-only
 * properties read the file on every access. Vehicle and session objects are stored as Gson JSON
 * strings, which the String extensions at the end decode.
 */
package li.vin.my.apikit

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import li.vin.my.apikit.models.LatestVehicle
import li.vin.my.apikit.models.Session

class AuthSettings private constructor(appContext: Context, appName: String) {

    private val sharedPreferences: SharedPreferences

    /**
     * Held only in memory and never written to the preferences, so it is empty again whenever a
     * new instance is built.
     */
    var authToken = ""

    /**
     * Each getter reads the file at access time, so it reflects the last commit; a missing key
     * gives an empty string.
     */
    val vehicleId: String
        get() = sharedPreferences.getString(VEHICLE_ID, "") ?: ""

    val deviceId: String
        get() = sharedPreferences.getString(DEVICE_ID, "") ?: ""

    val driverId: String
        get() = sharedPreferences.getString(DRIVER_ID, "") ?: ""

    val email: String
        get() = sharedPreferences.getString(EMAIL, "") ?: ""

    val password: String
        get() = sharedPreferences.getString(PASSWORD, "") ?: ""

    val clientID: String
        get() = sharedPreferences.getString(CLIENT_ID, "") ?: ""

    val sessionId: String
        get() = sharedPreferences.getString(COOKIE, "") ?: ""

    val currentVehicleString: String
        get() = sharedPreferences.getString(VEHICLE, "") ?: ""

    val currentSessionString: String
        get() = sharedPreferences.getString(SESSION, "") ?: ""

    private val editor: SharedPreferences.Editor

    init {
        // Fetches the master key from the Android Keystore and creates it on first use, so the
        // same key opens the file across launches.
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // The file name includes appName, so different names keep separate stores; keys use
        // deterministic AES256-SIV so lookups by name still work, and values use AES256-GCM.
        sharedPreferences = EncryptedSharedPreferences.create(
            "li.vin.net.Vinli." + appName,
            masterKeyAlias,
            appContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        // One editor is kept for the object's life and reused by every setter below.
        editor = sharedPreferences.edit()
    }

    fun addListener(listener: SharedPreferences.OnSharedPreferenceChangeListener){
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun removeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener){
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    fun setBearerToken(value: String){
        // For example, "abc" becomes "Bearer abc".
        authToken = "Bearer $value"
    }

    fun setEmail(value: String){
        setEditPreferenceString(EMAIL, value)
    }

    fun setPassword(value: String){
        setEditPreferenceString(PASSWORD, value)
    }

    fun setClientID(value: String){
        setEditPreferenceString(CLIENT_ID, value)
    }

    fun setDriverId(value: String){
        setEditPreferenceString(DRIVER_ID, value)
    }

    fun setDeviceId(value: String){
        setEditPreferenceString(DEVICE_ID, value)
    }

    fun setVehicleId(value: String){
        setEditPreferenceString(VEHICLE_ID, value)
    }

    // Stores only the "session=..." part of a cookie header; ignored when absent.
    fun setSessionId(value: String){
        // For "a=1; session= abc ;path=/", sIdx points at "session=" and eIdx at the next
        // semicolon, so the stored value is "session=abc" after trimming; with no semicolon, the
        // value runs to the end of the string.
        val sIdx = value.indexOf("session=")
        if(sIdx != -1){
            var eIdx = value.indexOf(";", sIdx)
            if(eIdx == -1){
                eIdx = value.length
            }

            setEditPreferenceString(COOKIE, "session="+value.substring(sIdx+"session=".length, eIdx).trim())
        }
    }

    fun setCurrentVehicle(value: LatestVehicle?){
        if(value != null){
            // A null vehicle is stored as an empty string rather than removed, so
            // currentVehicleString reads back empty.
            setEditPreferenceString(VEHICLE, Gson().toJson(value))
        }else{
            setEditPreferenceString(VEHICLE, "")
        }
    }

    fun setCurrentSession(value: Session?){
        if(value != null){
            setEditPreferenceString(SESSION, Gson().toJson(value))
        }else{
            setEditPreferenceString(SESSION, "")
        }
    }

    /**
     * Let change listeners compare a changed key against the key names, which stay private.
     */
    fun keySession(key: String): Boolean{ return SESSION == key }
    fun keyVehicle(key: String): Boolean{ return VEHICLE_ID == key }
    fun keyDevice(key: String): Boolean{ return DEVICE_ID == key }
    fun keyCookie(key: String): Boolean{ return COOKIE == key }

    private fun setEditPreferenceStringSet(fileKey: String, fileValue: Set<String>) {
        editor.putStringSet(fileKey, fileValue)
        // commit writes synchronously before returning.
        editor.commit()
    }

    private fun setEditPreferenceString(fileKey: String, fileValue: String) {
        editor.putString(fileKey, fileValue)
        editor.commit()
    }

    private fun setEditPreferenceBoolean(fileKey: String, fileValue: Boolean) {
        editor.putBoolean(fileKey, fileValue)
        editor.commit()
    }

    private fun setEditPreferenceInt(fileKey: String, fileValue: Int) {
        editor.putInt(fileKey, fileValue)
        editor.commit()
    }

    private fun setEditPreferenceLong(fileKey: String, fileValue: Long) {
        editor.putLong(fileKey, fileValue)
        editor.commit()
    }

    companion object {

        private const val DEVICE_ID = "DEVICE_ID"
        private const val VEHICLE_ID = "VEHICLE_ID"
        private const val COOKIE = "COOKIE"
        private const val VEHICLE = "VEHICLE"
        private const val SESSION = "SESSION"
        private const val DRIVER_ID = "DRIVER_ID"
        private const val EMAIL = "EMAIL"
        private const val PASSWORD = "PASSWORD"
        private const val CLIENT_ID = "CLIENT_ID"

        private var settings: AuthSettings? = null

        val instance: AuthSettings @JvmName("instance") get() = getInstance()

        fun getInstance(): AuthSettings{
            // Throws until the two-argument getInstance has built the instance.
            return settings ?: throw IllegalArgumentException("No Context set in AuthSettings")
        }

        fun getInstance(context: Context?, appName: String): AuthSettings {
            if(context == null){
                throw IllegalArgumentException("No Context set in AuthSettings")
            }
            // Only the first call builds the store; later calls ignore their context and appName.
            if (settings == null) {
                settings = AuthSettings(context, appName)
            }
            return settings!!
        }
    }

}

/**
 * Decodes currentSessionString or currentVehicleString back into an object, using a fresh Gson
 * each time.
 */
val String.currentSession: Session get() = Gson().fromJson(this, Session::class.java)
val String.latestVehicle: LatestVehicle get() = Gson().fromJson(this, LatestVehicle::class.java)
