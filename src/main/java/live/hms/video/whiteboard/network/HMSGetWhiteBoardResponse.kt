/*
 * Gson fills id, addr, token, owner and permissions from the same-named JSON keys; each is
 * nullable, so absent keys arrive as null.
 */
package live.hms.video.whiteboard.network

import com.google.gson.annotations.SerializedName

data class HMSGetWhiteBoardResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("addr")
    val addr: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("owner")
    val owner: String?,
    @SerializedName("permissions")
    val permissions: List<String>?
)
