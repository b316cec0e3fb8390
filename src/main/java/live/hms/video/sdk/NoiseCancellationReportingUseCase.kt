package live.hms.video.sdk

import android.util.Log
import live.hms.video.events.AnalyticsEvent
import live.hms.video.events.AnalyticsEventFactory
import live.hms.video.factories.noisecancellation.AvailabilityStatus
import live.hms.video.factories.noisecancellation.NoiseCancellationStatusChecker
import live.hms.video.media.settings.HMSTrackSettings

/**
 * Tracks how long noise cancellation was on for the local peer and emits analytics on each toggle
 * and on leave.
 */
class NoiseCancellationReportingUseCase constructor(
    private val hmsTrackSettings: HMSTrackSettings,
    private val ncStatusChecker: NoiseCancellationStatusChecker,
    private val sendRealtimeEvent: ((AnalyticsEvent) -> Unit)
) {
    /**
     * Total milliseconds of closed enabled intervals; the open interval is added only when
     * disabled.
     */
    private var duration: Long = 0

    /**
     * Zero means noise cancellation is currently off; nonzero is the wall-clock start of the open
     * interval.
     */
    private var startTime = 0L

    private val TAG = "NCReportingUseCase"

    /**
     * Only WebRTC peers publish audio, so others never start timing.
     */
    fun peerJoined(isWebrtcPeer: Boolean, hmsTrackSettings: HMSTrackSettings){
        // When local peer joins, NC is not applied until it joins.
        if(isWebrtcPeer){
            if(hmsTrackSettings.audioSettings?.enableNoiseCancellation == true){
                Log.d(TAG, "Enabling noise cancellation from join")
                noiseCancellationState(true)
            }
        }
    }

    fun noiseCancellationState(enabled: Boolean){
            Log.d(TAG, "NC $enabled")
            val currentState =  ncStatusChecker.isNoiseCancellationAvailable()
            // When noise cancellation is unavailable, nothing is timed or reported.
            if(currentState != AvailabilityStatus.Available){
                return
            }
            // Repeated enable or disable calls are dropped, so an interval is never restarted or
            // counted twice.
            if(enabled && startTime != 0L || !enabled && startTime == 0L){
                // Ignore when user enable tries to enable without disabling or disable without enabling
                return
            }
            if(enabled){
                startTime = System.currentTimeMillis()
            }
            else{
                // Example: enabled at 1000 ms and disabled at 4000 ms adds 3000 ms.
                duration += System.currentTimeMillis() - startTime
                startTime = 0
            }
            sendRealtimeEvent.invoke(AnalyticsEventFactory.noiseCancellationStats(enabled))

    }

    /**
     * Closes any open interval first, so time up to leaving is counted; returns null when nothing
     * was accumulated.
     */
    fun getReport(): AnalyticsEvent? {
        // When leaving room, only local peer state needs to be changed.
        // We won't be able to report any state change about other peers leaving as we are not in the room anymore.
        noiseCancellationState(false)
        if(duration != 0L){
            return AnalyticsEventFactory.noiseCancellationStats(duration)
                .also {
                    Log.d(TAG," Generating event $it")
                }
        }
        return null
    }

    fun reset(){
        Log.d(TAG, "Resetting all values")
        startTime = 0
        duration = 0
    }

    /**
     * A null role flag counts as not WebRTC for wasWebrtcPeer, but matches neither branch for
     * isWebrtcPeer.
     */
    fun localPeerRoleChanged(isWebrtcPeer: Boolean?, wasWebrtcPeer: Boolean?, joined: Boolean){
        // If join actually fails, noise cancellation is not enabled.
        // ONLY EVALUATE in case of role change.
        // If we log that NC was enabled at the time of NC failure before join, its confusing and not correct.
        if(!isNcEnabledInTrackSettings() || !joined){
            Log.d(TAG, "Local peer role changed, ignoring since NC is not enabled by default or join: ${joined}")
            return
        }

        Log.d(TAG, "Local peer role changed wasWebrtc: $wasWebrtcPeer, isWebrtc: $isWebrtcPeer")
        if(isWebrtcPeer == true && wasWebrtcPeer != true){
            // When peer is role changed to webrtc, enable NC
            noiseCancellationState(true)
        }
        else if(isWebrtcPeer == false && wasWebrtcPeer == true){
            // When peer is role changed from webrtc, disable NC
            noiseCancellationState(false)
        }

    }

    private fun isNcEnabledInTrackSettings(): Boolean{
        return hmsTrackSettings.audioSettings?.enableNoiseCancellation == true
    }

}
