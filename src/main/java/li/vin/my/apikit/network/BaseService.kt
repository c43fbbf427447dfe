package li.vin.my.apikit.network

import com.google.gson.Gson

import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import li.vin.my.apikit.ApiKit
import li.vin.my.apikit.AuthSettings
import li.vin.my.apikit.errors.ConflictException
import li.vin.my.apikit.errors.DataNotFoundException
import li.vin.my.apikit.errors.ErrorMessage
import li.vin.my.apikit.errors.GenericError
import li.vin.my.apikit.errors.GenericErrorException
import li.vin.my.apikit.errors.ServerErrorCodes
import li.vin.my.apikit.errors.UnauthorizedException
import li.vin.my.apikit.models.Session
import li.vin.my.apikit.services.SessionCreateService
import li.vin.my.apikit.services.SessionDeleteService

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import io.sentry.Sentry

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Base for one typed API request. A subclass's createCall builds call. makeCall or
 * startServiceInQueue hands the instance to ServicePool. The Poolable hooks execute and completed
 * then run the request or copy in another instance's outcome. endService delivers the outcome to
 * either a ServiceQueue or a ResponseHandler.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseService<Pojo> : Queueable, Poolable {

    /**
     * Assigned by createCall. startService enqueues a clone, so this call stays unexecuted and
     * getPoolId can still read its request URL.
     */
    var call: Call<Pojo>? = null
    /**
     * When true, getPoolId appends id to the URL, so requests to the same URL with different ids
     * get different pool ids.
     */
    private var dedupe: Boolean = false
    var id: String = ""
    var responseHandler: BaseResponseHandler? = null
    /**
     * When non-null, endService reports to this queue instead of to responseHandler.
     */
    private var serviceQueue: ServiceQueue? = null
    /**
     * Passed back to serviceQueue.serviceCompleted so the queue can place the result.
     */
    private var queuePosition: Int = 0

    internal var result: Pojo? = null
    internal var throwableException: Throwable? = null
    override var isCanceled = false
    var successful = false
    /**
     * True while a session refresh is in flight after a 401. It stops onResponse from leaving the
     * pool and ending the service until the refresh path finishes.
     */
    internal var authFailed = false
    /**
     * Caps refresh to one attempt. A 401 with authAttempts at 1 goes straight to the
     * UnauthorizedException branch. The refresh helpers start at 1, so their own 401s never
     * trigger a nested refresh.
     */
    internal var authAttempts = 0

    /**
     * Must assign call. It is rerun after a successful refresh so the rebuilt request uses the new
     * bearer token.
     */
    protected abstract fun createCall()

    fun requestData(responseHandler: ResponseHandler<in Pojo>) {
        this.dedupe = false
        makeCall(responseHandler)
    }

    fun requestNoDedupeData(id: String, responseHandler: ResponseHandler<in Pojo>) {
        this.dedupe = true
        this.id = id
        makeCall(responseHandler)
    }

    private fun makeCall(responseHandler: ResponseHandler<in Pojo>) {
        this.responseHandler = responseHandler
        createCall()
        // A subclass can set isCanceled inside createCall. The request is then never entered and
        // no handler callback fires.
        if (!isCanceled) ServicePool.enter(this)
    }

    val deviceId: String
        get() = AuthSettings.instance.deviceId

    val driverId: String
        get() = AuthSettings.instance.driverId

    val vehicleId: String
        get() = AuthSettings.instance.vehicleId

    val cookies: String
        get() {
            // Cookie value is the stored session id.
            return AuthSettings.instance.sessionId
        }

    val authToken: String
        get() = AuthSettings.instance.authToken

    internal fun startService() {
        // Each start enqueues a fresh clone, because a Retrofit Call can run only once and
        // startService may run again after a refresh.
        call?.clone()?.enqueue(object : Callback<Pojo> {
            override fun onResponse(call: Call<Pojo>, response: Response<Pojo>) {

                // Branches are checked in order and only the first match applies. A 2xx response
                // therefore never reaches the 404/empty-list or non-200 branches.
                when {
                    response.isSuccessful -> {
                        successful = true
                        result = response.body()
                    }
                    response.code() == ServerErrorCodes.CONFLICT.code -> {
                        successful = false
                        throwableException = ConflictException()
                    }
                    // Refresh is tried only on the first 401 and only when ApiKit.allowRefresh is
                    // set. Otherwise the next 401 branch handles it.
                    response.code() == ServerErrorCodes.UNAUTHORIZED.code && authAttempts < 1 && ApiKit.allowRefresh -> {

                        val settings = AuthSettings.instance

                        // Refresh needs stored email and password and no refresh already running.
                        // Without them the request fails at once with UnauthorizedException.
                        if(!authFailed && settings.email.isNotEmpty() && settings.password.isNotEmpty()) {

                            // Both flags are set before any async work. The block after the when
                            // then skips ending the service, and a 401 on the retried call ends as
                            // unauthorized.
                            authAttempts = 1
                            authFailed = true

                            val service = SessionDeleteService()
                            // The logout helper starts at one attempt so its own 401 cannot start
                            // another refresh.
                            service.authAttempts = 1
                            service.requestData(object : ResponseHandler<Void> {

                                override fun onSuccess(response: Void?) {

                                    endService()

                                    val login = SessionCreateService(settings.email, settings.password, settings.clientID)
                                    login.authAttempts = 1
                                    // The "refresh" id gives the login request its own pool id,
                                    // distinct from any other request to the same URL.
                                    login.requestNoDedupeData("refresh", object : ResponseHandler<Session> {

                                        override fun onSuccess(response: Session?) {

                                            // Stores any email or password the server returns in
                                            // the session, before the token is checked.
                                            response?.let {
                                                it.session?.let {
                                                    it.email?.let { settings.setEmail(it) }
                                                    it.password?.let { settings.setPassword(it) }
                                                }
                                            }

                                            response?.let {
                                                it.oAuth?.let {
                                                    it.token?.let {
                                                        // The new bearer token is stored first, so the
                                                        // createCall below builds a request with it.
                                                        // startService then reruns the request without
                                                        // re-entering the pool, and its response comes back
                                                        // through this same onResponse.
                                                        settings.setBearerToken(it)
                                                        authFailed = false
                                                        endService()
                                                        createCall()
                                                        startService()
                                                    }
                                                }
                                            }
                                            // A login reply without an oAuth token is handled like
                                            // a failed login.
                                            if (response?.oAuth?.token == null) onError(UnauthorizedException())
                                        }

                                        // Any failure of the login or logout step ends the
                                        // original request as unauthorized. It leaves the pool
                                        // here because the skipped block after the when will not.
                                        override fun onError(throwable: Throwable) {
                                            successful = false
                                            throwableException = UnauthorizedException()
                                            ServicePool.leave(this@BaseService); endService()
                                        }

                                        override fun unAuthorized(throwable: Throwable) {
                                            successful = false
                                            throwableException = UnauthorizedException()
                                            ServicePool.leave(this@BaseService); endService()
                                        }
                                    })
                                }

                                override fun onError(throwable: Throwable) {
                                    successful = false
                                    throwableException = UnauthorizedException()
                                    ServicePool.leave(this@BaseService); endService()
                                }

                                override fun unAuthorized(throwable: Throwable) {
                                    successful = false
                                    throwableException = UnauthorizedException()
                                    ServicePool.leave(this@BaseService); endService()
                                }
                            })
                        } else {
                            successful = false
                            throwableException = UnauthorizedException()
                        }
                    }
                    // Reached after one refresh was already tried, or when refresh is disabled.
                    // authFailed is cleared so the pool is left below.
                    response.code() == ServerErrorCodes.UNAUTHORIZED.code && (authAttempts > 0 || ApiKit.allowRefresh == false) -> {
                        authFailed = false
                        successful = false
                        throwableException = UnauthorizedException()
                    }
                    // Covers 404 and any non-2xx response whose body is an empty list. If reading
                    // the message throws, the exception gets an empty message.
                    response.code() == ServerErrorCodes.NOT_FOUND.code || (response.body() is List<*> && (response.body() as List<*>).size == 0) -> {
                        successful = false
                        try {
                            throwableException = DataNotFoundException(getErrorMessage(response))
                        } catch (ex: Exception) {
                            throwableException = DataNotFoundException("")
                        }
                    }
                    // Catches the remaining failure codes, for example 400 or 500, with a message
                    // from the error body or the status code.
                    response.code() != 200 -> {
                        throwableException = GenericErrorException(getErrorMessage(response))
                        successful = false
                    }
                }

                // End call
                if(!authFailed) {
                    // Runs only when no refresh is pending. The refresh callbacks leave the pool
                    // and end the service themselves.
                    ServicePool.leave(this@BaseService)
                    endService()
                }
            }

            // Transport-level failure such as a timeout or no connection. It is reported to Sentry
            // and wrapped in a plain Exception, so handlers get onError rather than unAuthorized.
            override fun onFailure(call: Call<Pojo>, t: Throwable) {
                Sentry.capture("API Failure: ${t.message}")
                successful = false
                throwableException = java.lang.Exception(t)
                ServicePool.leave(this@BaseService)
                endService()
            }
        })
    }

    /**
     * In queue mode, success sends result, or Unit when the body was null, and failure is sent
     * only if an exception was recorded. In handler mode, UnauthorizedException goes to
     * unAuthorized and every other exception to onError. A failure with no exception delivers
     * nothing.
     */
    fun endService() {

        if (serviceQueue != null) {
            if (successful) {
                serviceQueue?.serviceCompleted(result ?: Unit, queuePosition)
            } else if (throwableException != null) {
                serviceQueue?.serviceError(throwableException as Throwable)
            }
        } else {

            if (successful) {
                (responseHandler as ResponseHandler<Pojo>).onSuccess(result)
            } else {
                throwableException?.let {
                    if (it is UnauthorizedException) {
                        (responseHandler as ResponseHandler<Pojo>).unAuthorized(it)
                    } else {
                        (responseHandler as ResponseHandler<Pojo>).onError(it)
                    }
                }
            }
        }
    }

    /**
     * The body is parsed as a GenericError and parse errors are swallowed. An empty result falls
     * back to a message chosen by status code. errorBody().string() consumes the body, so it can
     * be read only once per response.
     */
    fun getErrorMessage(response: Response<Pojo>): String {

        var errorMessage = ""
        if (response.errorBody() != null) {

            val genericError = runCatching { Gson().fromJson<GenericError>(response.errorBody()?.string(), GenericError::class.java) }.getOrNull()
            errorMessage = genericError?.getMessage() ?: ""
        }

        if (errorMessage.isEmpty()) {
            errorMessage = GenericError.getErrorMessage(response.code())
        }

        return errorMessage
    }

    /**
     * Parses the body as an ErrorMessage with no status-code fallback. Gson parse exceptions
     * propagate to the caller, and the result is empty when there is no error body.
     */
    fun getErrorMessageFor400(response: Response<Pojo>): String {

        var errorMessage = ""
        if (response.errorBody() != null) {
            val genericError = Gson().fromJson<ErrorMessage>(response.errorBody()?.string(), ErrorMessage::class.java)
            errorMessage = genericError?.getMessage() ?: ""
        }

        return errorMessage
    }


    /**
     * Uses the shared ApiKit.okHttpClient. Retrofit picks the first converter that can handle a
     * type, so String and primitive bodies go through the scalars converter before Gson.
     */
    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T {

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonConverter.gsonConverter))
                .client(ApiKit.okHttpClient)
                .build()
                .create(serviceClass)
    }

    /**
     * Builds a separate OkHttpClient per call with its own cache, logging, cookie interceptor and
     * TLS setup. The header uses the authToken parameter, but whether it is added depends on the
     * stored token.
     */
    fun <T> createService(serviceClass: Class<T>, baseUrl: String, authToken: String): T {

        val httpClient = OkHttpClient.Builder()

        if (AuthSettings.instance.authToken != "Bearer") {
            httpClient.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", authToken).build())
            }
        }

        // use the platform's default trust manager

        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust anchors.
        factory.init(null as KeyStore?)
        val trustManagers = factory.trustManagers
        // OkHttp's sslSocketFactory(factory, trustManager) needs one X509TrustManager, so any
        // other default setup is rejected.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
        }
        val trustManager = trustManagers[0] as X509TrustManager

        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)

        // OkHttp cache
        val cacheSize = (10 * 1024 * 1024).toLong()
        // The cache is 10 × 1024 × 1024 = 10,485,760 bytes in ApiKit's cache directory.
        val cache = Cache(ApiKit.instance.cacheDir, cacheSize)
        httpClient.cache(cache)

        val logging = HttpLoggingInterceptor()
        // Full bodies are logged only when debugLogging is on. Otherwise only request and response
        // lines are logged.
        logging.level = if (ApiKit.debugLogging) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
        httpClient.addInterceptor(logging)

        httpClient.addInterceptor(ReceivedCookiesInterceptor())

        httpClient.sslSocketFactory(sslContext.socketFactory, trustManager)
        // Connect and read each time out after 45 seconds, and the failure arrives in onFailure.
        httpClient.connectTimeout(45, TimeUnit.SECONDS)
        httpClient.readTimeout(45, TimeUnit.SECONDS)

        // Unlike the other overload, no scalars converter is registered here, so every body goes
        // through Gson.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonConverter.gsonConverter))
                .client(httpClient.build())
                .build()

        return retrofit.create(serviceClass)
    }

    /**
     * Queue mode sets no responseHandler. endService reports through serviceQueue instead.
     */
    override fun startServiceInQueue(serviceQueue: ServiceQueue, queuePosition: Int) {
        this.serviceQueue = serviceQueue
        this.queuePosition = queuePosition
        createCall()
        if (!isCanceled) ServicePool.enter(this)
    }

    override fun setBaseResponseHandler(responseHandler: BaseResponseHandler) {
        this.responseHandler = responseHandler
    }

    override fun execute() {
        startService()
    }

    /**
     * Copies another pooled instance's outcome into this one and delivers it through this
     * instance's own endService. A poolable that is not a BaseService is ignored.
     */
    override fun completed(poolable: Poolable) {
        (poolable as? BaseService<Pojo>)?.let {
            when {
                it.successful -> {
                    successful = true
                    result = it.result
                    endService()
                }
                else -> {
                    successful = false
                    throwableException = it.throwableException
                    endService()
                }
            }
        }
    }

    /**
     * With URL U and dedupe on with id "refresh", the pool id is U followed by "refresh". With
     * dedupe off it is U alone, and a null call yields "null".
     */
    override fun getPoolId(): String {
        val url = call?.request()?.url
        return if(dedupe) { "$url${id}" } else { "$url" }
    }
}
