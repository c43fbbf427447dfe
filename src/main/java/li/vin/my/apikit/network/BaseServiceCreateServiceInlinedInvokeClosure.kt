package li.vin.my.apikit.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the Authorization header of every request.
 */
class BaseServiceCreateServiceInlinedInvokeClosure(private val authToken: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("Authorization", authToken).build())
    }
}
