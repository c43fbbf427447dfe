package li.vin.my.apikit

import android.content.Context
import li.vin.my.apikit.network.ReceivedCookiesInterceptor
import okhttp3.OkHttpClient

/**
 * What the app sets before it calls a service.
 */
object ApiKit {

    /** The app's context; its cache dir holds the OkHttp cache of BaseService.createService(class, url, authToken). */
    lateinit var instance: Context

    /** On a 401, sign in again with the stored email and password and retry once. */
    var allowRefresh = true

    /** Log request and reply bodies, not only their first lines. */
    var debugLogging = false

    /** The client of every service; it stores the session cookie of each reply in AuthSettings. */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(ReceivedCookiesInterceptor())
            .build()
    }
}
