/*
 * Retrofit service for terms and agreements. It lists terms, reads one term either as a model or
 * as raw text, and reads or posts an agreement to a term.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.TermsAgreements
import li.vin.my.apikit.models.TermsItem
import li.vin.my.apikit.models.TermsList
import li.vin.my.apikit.models.TermsPostAgreements
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TermsAPI {
    @GET("/api/v1/terms")
    fun getTerms(): Call<TermsList>

    @GET("/api/v1/terms/{termId}")
    fun getTerm(@Path("termId") termId: String): Call<TermsItem>

    /**
     * Uses the same path as getTerm, with the caller-supplied Accept header choosing the
     * representation. The Call<String> result needs a registered converter that can produce a
     * String.
     */
    @GET("/api/v1/terms/{termId}")
    fun getTermHtml(@Header("Accept") header: String, @Path("termId") termId: String): Call<String>

    @GET("/api/v1/agreements")
    fun getAgreement(@Query("termId") termId: String, @Header("Authorization") bearerToken: String): Call<TermsAgreements>

    @POST("/api/v1/agreements")
    fun agreeToTerms(@Body agreement: TermsPostAgreements, @Query("termId") termId: String, @Header("Authorization") bearerToken: String): Call<Void>

}
