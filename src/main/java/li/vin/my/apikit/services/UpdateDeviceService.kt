/*
 * Builds the device-update call on the auth base URL and stores it in call, adding the inherited
 * authToken.
 */
package li.vin.my.apikit.services

import android.graphics.Bitmap

import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.models.Device
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.network.getImageString

class UpdateDeviceService(val deviceID: String,  val name: String?, val icon: Bitmap?, val caseId: String) : BaseService<Device>() {

    override fun createCall() {
        var service = createService(DeviceAPI::class.java, Endpoints.authBaseUrl)
        // A null name falls back to caseId, so name = null with caseId = "c1" sends "c1" as the
        // name.
        call = service.updateDevice(deviceID, name ?: caseId, icon.getImageString(), caseId, authToken)
    }

}
