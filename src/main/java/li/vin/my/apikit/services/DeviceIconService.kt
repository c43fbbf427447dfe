/*
 * Fetches the available device icons from the Vinli base URL, authorised only by the inherited
 * authToken.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.Icons
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class DeviceIconService : BaseService<Icons>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.vinliBaseUrl)
        call = request.getDeviceIcons(authToken)
    }
}
