/*
 * Gson-mapped reply to a transcription start request, with an optional result.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

data class TranscriptionStartResponse (
    @SerializedName("result"               ) val result          : Result?
)
