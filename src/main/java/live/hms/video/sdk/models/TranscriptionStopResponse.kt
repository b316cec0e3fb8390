/*
 * Gson-mapped reply to a transcription stop request, with an optional result.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

data class TranscriptionStopResponse (
    @SerializedName("result" ) val result: Result?
)
