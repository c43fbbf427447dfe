/*
 * Holds one trip as Gson reads it from JSON, and each @SerializedName key matches its property
 * name. Other model types are nested inside it for the start and stop points, the addresses, the
 * stats, the tags, the event counts, the links and the locations, so one parse fills the whole
 * tree.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Because this is a data class, equals, hashCode, toString, copy and componentN are built from
 * these properties. Every property is nullable except comment, whose declared type is TripComment.
 */
data class TripsData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("start")
    val start: Date?,
    @SerializedName("stop")
    val stop: Date?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("vehicleId")
    val vehicleId: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("startPoint")
    val startPoint: TripsPoint?,
    @SerializedName("stopPoint")
    val stopPoint: TripsPoint?,
    @SerializedName("preview")
    val preview: String?,
    @SerializedName("stats")
    val stats: TripsStats?,
    @SerializedName("grade")
    val grade: String?,
    @SerializedName("tags")
    val tags: List<TripsTags>?,
    @SerializedName("comment")
    val comment: TripComment,
    @SerializedName("meta")
    val meta: OdometerMeta?,
    @SerializedName("estimatedStart")
    val estimatedStart: TripsPoint?,
    @SerializedName("eventCounts")
    val eventCounts: EventCountsData?,
    @SerializedName("estimatedPolyline")
    val estimatedPolyline: String?,
    @SerializedName("startAddress")
    val startAddress: TripsGeoLocation?,
    @SerializedName("stopAddress")
    val stopAddress: TripsGeoLocation?,
    @SerializedName("startAddressComponents")
    val startAddressComponents: List<String>?,
    @SerializedName("links")
    val links: TripsLinks?,
    @SerializedName("locations")
    val locations: TripLocationList?
)
