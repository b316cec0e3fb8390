// Stand-in for the 100ms SDK's video plugin interface and its types, which no registry serves.
package live.hms.video.plugin.video

import live.hms.video.sdk.HMSPluginResultListener
import org.webrtc.VideoFrame

enum class HMSVideoPluginType { TRANSFORM, ANALYZE }

interface HMSVideoPlugin {
    val name: String

    fun getPluginType(): HMSVideoPluginType

    fun isSupported(): Boolean

    suspend fun init()

    fun processVideoFrame(input: VideoFrame, outputListener: HMSPluginResultListener?, skipProcessing: Boolean?)

    fun stop()

    fun setKey(key: String) {}
}
