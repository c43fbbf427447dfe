/*
 * Gson model of an apps list, each app an id and a name.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class VinliApps(
    @SerializedName("apps") val apps: List<App>?
) {
    data class App(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?
    )
}
