/*
 * Builds the password-change call on the auth base URL, wrapping both passwords in UpdatePassword
 * inside Password and adding the inherited authToken.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.UserAPI
import li.vin.my.apikit.models.Password
import li.vin.my.apikit.models.UpdatePassword
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class UpdatePasswordService(private val newPassword: String, private val oldPassword: String) : BaseService<Void>() {

    override fun createCall() {
        var service = createService(UserAPI::class.java, Endpoints.authBaseUrl)
        // newPassword goes first in UpdatePassword, the same order as the constructor.
        call = service.updatePassword(Password(UpdatePassword(newPassword, oldPassword)), authToken)
    }
    
}
