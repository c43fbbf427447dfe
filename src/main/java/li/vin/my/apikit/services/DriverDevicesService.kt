/*
 * Lists the devices of the inherited driverId from the Vinli base URL, returned as DriverDevices.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.DriverDevices
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class DriverDevicesService : BaseService<DriverDevices>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.vinliBaseUrl)
        call = request.getDriverDevices(authToken, driverId)
    }
}
