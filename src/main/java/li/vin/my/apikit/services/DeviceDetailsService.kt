/*
 * Fetches the details of a single device, identified by deviceID, from the auth base URL as a
 * Device.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.Device
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class DeviceDetailsService(
    val deviceID: String
) : BaseService<Device>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.authBaseUrl)
        call = request.getDeviceDetails(deviceID, authToken)
    }
}
