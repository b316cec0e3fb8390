/*
 * Wraps an initialised Krisp processor, returning it as the audio processing factory and mapping
 * the enabled flag onto its disable switch.
 */
package live.hms.video.factories.noisecancellation

import android.util.Log

import org.webrtc.AudioProcessingFactory
import org.webrtc.KrispAudioProcessingImpl

/**
 * The accessor class for directly controlling the KrispAudioProcessingImpl
 * library
 */
class NoiseCancellationImpl(
    private val krisp: KrispAudioProcessingImpl,
    private val isNoiseCancellationFlagEnabled: () -> Boolean
) : NoiseCancellation {
    override fun getAudioProcessingFactory(enabled: Boolean): AudioProcessingFactory? {
        Log.d(ncLogTag, "Noise Cancellation Loaded!, initial state $enabled, dashboard ${isNoiseCancellationFlagEnabled()}")
        noiseCancellationEnabled = enabled
        return krisp
    }

    override var noiseCancellationEnabled: Boolean
        get() = !krisp.IsKrispDisabled()
        set(value) {
            // Processing is enabled only when the caller asks and the dashboard flag is on; with
            // value true and dashboard off, it is still disabled and the getter reads false.
            krisp.KrispDisable(!value || !isNoiseCancellationFlagEnabled())
        }
}
