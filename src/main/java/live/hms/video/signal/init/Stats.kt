/*
 * Gson model for the optional stats sample window size and push interval settings.
 */
package live.hms.video.signal.init

import com.google.gson.annotations.SerializedName

data class Stats(
    @SerializedName("maxSampleWindowSize")
    val maxSampleWindowSize: Float?,
    @SerializedName("maxSamplePushInterval")
    val maxSamplePushInterval: Float?,
)
