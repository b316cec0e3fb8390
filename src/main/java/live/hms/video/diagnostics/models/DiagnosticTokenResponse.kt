/*
 * Gson target for the token endpoint's JSON; absent keys leave fields null.
 */
package live.hms.video.diagnostics.models

import com.google.gson.annotations.SerializedName

data class DiagnosticTokenResponse(
    @SerializedName("token") val token: String?,
    @SerializedName("room_id") val roomId: String?,
    @SerializedName("user_id") val userId: String?
)
