/*
 * Retrofit service that creates a user, updates the current user and changes the current user's
 * password.
 */
package li.vin.my.apikit.api

import li.vin.my.apikit.models.Password
import li.vin.my.apikit.models.User
import li.vin.my.apikit.models.UserPost
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserAPI {
    @POST("/api/v1/users")
    fun createUser(@Body user: UserPost): Call<User>

    /**
     * The only call here that needs both the session Cookie and the Authorization header.
     */
    @PUT("/api/v1/users/_current")
    fun updateUser(@Body user: UserPost, @Header("Cookie") sessionCookie: String, @Header("Authorization") bearerToken: String): Call<User>

    @POST("/api/v1/users/_current/changePassword")
    fun updatePassword(@Body pass: Password, @Header("Authorization") bearerToken: String): Call<Void>
}
