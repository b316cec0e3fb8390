package live.hms.video.diagnostics

import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSVideoTrack

/**
 * Receives the outcome of a camera check: either a local video track or an error.
 */
interface HMSCameraCheckListener {

    /**
     * called with the local video track once available
     * @see HMSVideoTrack
     */
    fun onVideoTrack(localVideoTrack: HMSVideoTrack)

    /**
     * it will be called when the local video track is not accessible
     */
    fun onError(error: HMSException)
}
