// Stand-ins for the 100ms SDK's track settings, which no registry serves.
package live.hms.video.media.settings

class HMSTrackSettings(val audioSettings: HMSAudioTrackSettings? = null)

class HMSAudioTrackSettings(val enableNoiseCancellation: Boolean = false)

class HMSVideoTrackSettings {
    enum class CameraFacing { FRONT, BACK }
}
