/*
 * Requests a telemetry snapshot for the inherited driverId and vehicleId, limited to the named
 * fields.
 */
package li.vin.my.apikit.services

import android.text.TextUtils

import li.vin.my.apikit.api.TelemetryAPI
import li.vin.my.apikit.models.Telemetry
import li.vin.my.apikit.network.BaseService
import li.vin.my.apikit.network.Endpoints

class TelemetryService(val fields: List<String>?, val limit: Int) : BaseService<Telemetry>() {
    override fun createCall() {
        // A null or empty field list assigns no call, so call keeps its previous value; otherwise
        // fields are joined with commas, e.g. ["a","b"] becomes "a,b".
        if(fields?.isNotEmpty() == true) {
            val request = createService(TelemetryAPI::class.java, Endpoints.telemetrySnapshotUrl)
            call = request.getTelemetry(driverId, vehicleId, TextUtils.join(",", fields), limit, authToken)
        }
    }
}
