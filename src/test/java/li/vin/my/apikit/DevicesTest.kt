/*
 * Tests device management on the local server: creating, listing, renaming and deleting devices,
 * setting a driver-device icon by slug or by bitmap, and moving a device to another case. bitmap()
 * builds a blank 4 by 4 image, which gives the create and icon calls image data to send.
 */
package li.vin.my.apikit

import android.graphics.Bitmap
import li.vin.my.apikit.api.DeviceAPI
import li.vin.my.apikit.errors.ConflictException
import li.vin.my.apikit.errors.DataNotFoundException
import li.vin.my.apikit.models.CaseId
import li.vin.my.apikit.network.Endpoints
import li.vin.my.apikit.services.CreateDeviceService
import li.vin.my.apikit.services.DeleteDeviceService
import li.vin.my.apikit.services.DeviceDetailsService
import li.vin.my.apikit.services.DeviceIconService
import li.vin.my.apikit.services.DeviceIconUpdateService
import li.vin.my.apikit.services.DeviceIconUpdateServiceDeprecated
import li.vin.my.apikit.services.DeviceService
import li.vin.my.apikit.services.DriverDevicesService
import li.vin.my.apikit.services.UpdateDeviceService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.VinliApiServer

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    private lateinit var server: VinliApiServer
    private val settings get() = TestKit.settings
    private fun bitmap() = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    @Before fun start() { server = TestKit.startServer() }
    @After fun stop() { server.shutdown() }

    @Test
    fun devicesAreCreatedListedUpdatedAndDeleted() {
        TestKit.signUp()
        // A device created with a bitmap gets a non-empty icon. A device created without a name is
        // named after its case id.
        val car = CreateDeviceService("Car", bitmap(), "case-1").get()!!.device!!
        val unnamed = CreateDeviceService(null, null, "case-2").get()!!.device!!
        assertEquals(listOf("Car", "case-1"), listOf(car.name, car.caseId))
        assertTrue(car.icon!!.isNotEmpty())
        assertEquals("case-2", unnamed.name)
        // Devices are listed in creation order, and the details service returns an object equal to
        // the created one.
        assertEquals(listOf(car.id, unnamed.id), DeviceService().get()!!.devices!!.map { it.id })
        assertEquals(car, DeviceDetailsService(car.id!!).get()!!.device)

        // Renaming with a null bitmap keeps the existing icon.
        val renamed = UpdateDeviceService(car.id!!, "Family car", null, "case-1").get()!!.device!!
        assertEquals(listOf("Family car", car.icon), listOf(renamed.name, renamed.icon))
        DeleteDeviceService(unnamed.id!!).get()
        assertEquals(listOf(car.id), DeviceService().get()!!.devices!!.map { it.id })

        // A second device on a case already in use fails with ConflictException.
        assertTrue(CreateDeviceService("Other", null, "case-1").failure() is ConflictException)
    }

    @Test
    fun theDriversDevicesShowTheIconSetBySlugOrByBitmap() {
        val user = TestKit.signUp()
        // DriverDevicesService and the bitmap icon update take no device id argument, so the
        // current device is set in the settings before they are called.
        server.addIcon("sedan", "https://icons.example/sedan.png")
        server.addIcon("truck", "https://icons.example/truck.png")
        val device = CreateDeviceService("Car", null, "case-1").get()!!.device!!
        settings.setDeviceId(device.id!!)

        assertEquals(listOf("sedan", "truck"), DeviceIconService().get()!!.icons!!.map { it.slug })
        // Setting the slug returns the driver-device record. The list then shows it with the
        // user's id, the device id and the slug.
        assertEquals("truck", DeviceIconUpdateService("truck", device.id!!).get()!!.driverDevice!!.icon)
        val listed = DriverDevicesService().get()!!.driverDevices!!.single()
        assertEquals(listOf(user.id, device.id, "truck"), listOf(listed.driverId, listed.deviceId, listed.icon))
        // An unknown slug fails with DataNotFoundException.
        assertTrue(DeviceIconUpdateService("bus", device.id!!).failure() is DataNotFoundException)

        // The bitmap update replaces the slug icon with a different value, and the driver-device
        // list shows the new value.
        val image = DeviceIconUpdateServiceDeprecated(bitmap()).get()!!.driverDevice!!.icon
        assertNotEquals("truck", image)
        assertEquals(image, DriverDevicesService().get()!!.driverDevices!!.single().icon)
    }

    @Test
    fun aDeviceMovesToAFreeCaseAndClaimedCasesAreTold() {
        TestKit.signUp()
        // A second device takes case-3, so moving onto that case can be refused later.
        val device = CreateDeviceService("Car", null, "case-1").get()!!.device!!
        CreateDeviceService("Van", null, "case-3").get()
        fun replace(caseId: String) = apiCall { createService(DeviceAPI::class.java, Endpoints.authBaseUrl).replaceDevice(CaseId(caseId), device.id!!, authToken) }
        fun claimed(caseId: String) = apiCall { createService(DeviceAPI::class.java, Endpoints.authBaseUrl).getCaseClaimed(caseId) }.get()!!.claimed

        // After the move the device reports case-2, case-2 reads as claimed and case-1 as free
        // again. Moving onto case-3, which the second device holds, gives ConflictException.
        replace("case-2").get()
        assertEquals("case-2", DeviceDetailsService(device.id!!).get()!!.device!!.caseId)
        assertEquals(listOf(true, false), listOf(claimed("case-2"), claimed("case-1")))
        assertTrue(replace("case-3").failure() is ConflictException)
    }
}
