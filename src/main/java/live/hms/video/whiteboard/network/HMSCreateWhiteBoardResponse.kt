/*
 * Gson reply with both fields nullable, so JSON keys that are absent arrive as null.
 */
package live.hms.video.whiteboard.network

import com.google.gson.annotations.SerializedName

data class HMSCreateWhiteBoardResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("owner")
    val owner: String?
)
