/*
 * Uploads a Bitmap icon for the device, converted to a string by getImageString.
 */
package li.vin.my.apikit.services

import android.graphics.Bitmap

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.DriverDevice
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.network.getImageString

class DeviceIconUpdateServiceDeprecated(
    val icon: Bitmap?
) : BaseService<DriverDevice>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.vinliBaseUrl)
        // Unlike DeviceIconUpdateService, the device comes from the inherited deviceId rather than
        // a constructor argument.
        call = request.updateIcon(driverId, deviceId, icon.getImageString(), authToken)
    }
}
