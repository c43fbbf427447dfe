package li.vin.my.apikit.network

import li.vin.my.apikit.AuthSettings
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands each cookie of a reply to AuthSettings, which keeps the session cookie.
 */
class ReceivedCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response.headers("Set-Cookie").forEach { AuthSettings.instance.setSessionId(it) }
        return response
    }
}
