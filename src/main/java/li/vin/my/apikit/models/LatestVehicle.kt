/*
 * Holds one vehicle record that Gson decodes. Each field is bound to a JSON key through
 * SerializedName and is nullable, so a key that is absent or null leaves that field null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * lastStartup is typed Any?, so Gson fills it with whatever generic shape the JSON holds.
 * registrationNumber is the only var, so it can be reassigned after parsing.
 */
data class LatestVehicle (
    @SerializedName("id") val id : String?,
    @SerializedName("vin") val vin : String?,
    @SerializedName("make") val make : String?,
    @SerializedName("model") val model : String?,
    @SerializedName("year") val year : String?,
    @SerializedName("trim") val trim : String?,
    @SerializedName("metadata") val metadata : String?,
    @SerializedName("lastStartup") val lastStartup : Any?,
    @SerializedName("infoUpdatedAt") val infoUpdatedAt : Date?,
    @SerializedName("orgId") val orgId : String?,
    @SerializedName("infoUpdateStatus") val infoUpdateStatus : String?,
    @SerializedName("source") val source : String?,
    @SerializedName("createAt") val createAt : Date?,
    @SerializedName("updatedAt") val updatedAt : Date?,
    @SerializedName("registrationNumber") var registrationNumber : String?
)
