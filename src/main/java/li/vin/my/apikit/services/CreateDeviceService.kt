/*
 * Builds a create-device request against the auth base URL, sending name, an image string made
 * from the optional icon, the caseId and the inherited authToken.
 */
package li.vin.my.apikit.services

import android.graphics.Bitmap

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.Device
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.network.getImageString

class CreateDeviceService(
    val name: String?,
    val icon: Bitmap?,
    val caseId: String
) : BaseService<Device>() {
    override fun createCall() {
        val request = createService(DeviceAPI::class.java, Endpoints.authBaseUrl)
        // A null name falls back to caseId, so the device is always sent a name.
        call = request.createDevice(
            name?: caseId,
            icon.getImageString(),
            caseId,
            authToken
        )
    }
}
