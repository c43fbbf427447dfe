/*
 * Builds a delete request for one device by its ID against the auth base URL, expecting no
 * response body.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class DeleteDeviceService(
    val deviceID: String
) : BaseService<Void>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.authBaseUrl)
        call = request.deleteDevice(deviceID, authToken)
    }
}
