/*
 * Wraps the JSON "results" array as a list of transcript segments.
 */
package live.hms.video.sdk.transcripts

import com.google.gson.annotations.SerializedName

data class HmsTranscripts(
    @SerializedName("results")
    val transcripts: List<HmsTranscript>,
)
