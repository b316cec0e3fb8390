// Stand-ins for the 100ms SDK's tracks, which no registry serves: a track is its id and mute state.
package live.hms.video.media.tracks

open class HMSTrack(val trackId: String) {
    var mute = false

    fun isMute(): Boolean = mute
}

open class HMSVideoTrack(trackId: String) : HMSTrack(trackId)

open class HMSAudioTrack(trackId: String) : HMSTrack(trackId)
