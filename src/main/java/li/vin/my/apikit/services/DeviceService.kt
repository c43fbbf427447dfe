/*
 * Requests the devices list from the auth base URL, typed as a single Vehicle result.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.Vehicle
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class DeviceService : BaseService<Vehicle>() {

    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.authBaseUrl)
        call = request.getDevices(authToken)
    }

}
