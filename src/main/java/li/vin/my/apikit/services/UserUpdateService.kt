/*
 * Builds the profile-update call on the auth base URL, packing the nullable profile fields and
 * measurement settings into UserPost and sending it with the inherited cookies and authToken.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.UserAPI
import li.vin.my.apikit.models.MeasureType
import li.vin.my.apikit.models.User
import li.vin.my.apikit.models.UserPost
import li.vin.my.apikit.models.UserPostData
import li.vin.my.apikit.models.UserPostSettings
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class UserUpdateService(private val email: String?, private val firstName: String?, private val lastName: String?,
                        private val phone: String?, private val isMetric: Boolean? = true, private val country: String?, private val locale: String?) : BaseService<User>() {
    override fun createCall() {
        var service = createService(UserAPI::class.java, Endpoints.authBaseUrl)
        // Only an explicit true gives METRIC; false or null gives IMPERIAL, though isMetric
        // defaults to true when omitted.
        val measurementFormat = if (isMetric == true) MeasureType.METRIC else MeasureType.IMPERIAL

        // The fourth UserPostData field is always sent as null.
        val user = UserPost(UserPostData(email, firstName, lastName, null, phone, UserPostSettings(measurementFormat.value, country, locale)))

        call = service.updateUser(user, cookies, authToken)
    }

}
