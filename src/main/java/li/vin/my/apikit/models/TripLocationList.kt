/*
 * Gson model of a trip's location points, possibly null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TripLocationList(
    @SerializedName("points") val points: List<TripsPoint>?
)
