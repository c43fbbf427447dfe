/*
 * Gson model of a trips reply holding a list of TripsData.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class Trips(
    @SerializedName("trips") val trips: List<TripsData>?
)
