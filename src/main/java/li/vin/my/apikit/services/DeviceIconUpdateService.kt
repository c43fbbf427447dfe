/*
 * Sets a driver's device icon on the Vinli base URL, using the inherited driverId and the given
 * deviceID.
 */
package li.vin.my.apikit.services

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.DriverDevice
import li.vin.my.apikit.models.IconPostBody
import li.vin.my.apikit.models.IconPostBodySlug
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class DeviceIconUpdateService(
    val icon: String?,
    val deviceID: String
) : BaseService<DriverDevice>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.vinliBaseUrl)
        // The icon string is wrapped twice, IconPostBodySlug inside IconPostBody, and is sent even
        // when null.
        call = request.updateDeviceIcon(driverId, deviceID, IconPostBody(IconPostBodySlug(icon)), authToken)
    }

}
