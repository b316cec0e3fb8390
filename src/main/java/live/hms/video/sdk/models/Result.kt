/*
 * Gson-mapped result body carrying the transcription mode, which may be absent.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

data class Result (
    @SerializedName("mode"              ) val mode: TranscriptionsMode?
)
