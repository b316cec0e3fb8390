package live.hms.video.factories.noisecancellation

import org.webrtc.AudioProcessingFactory

/**
 * The interface for interacting with the noise cancellation library
 */
interface NoiseCancellation {
    /**
     * Whether noise cancellation is enabled or disabled
     */
    var noiseCancellationEnabled: Boolean

    /**
     * Gets an [AudioProcessingFactory] instance that can be used to initialise the [PeerConnectionFactory].
     * This function may throw on error, so handle appropriately
     */
    fun getAudioProcessingFactory(enabled: Boolean): AudioProcessingFactory?


    val ncLogTag: String get() = "HmsNoiseCancellation"
}
