/*
 * Gson model of a list of terms entries, possibly null.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class TermsList(
    @SerializedName("terms") val terms: List<TermsItem>?
)
