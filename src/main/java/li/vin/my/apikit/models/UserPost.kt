/*
 * Gson model wrapping UserPostData under the user key.
 */
package li.vin.my.apikit.models

import com.google.gson.annotations.SerializedName

data class UserPost(
    @SerializedName("user") val user: UserPostData?
)
