package live.hms.video.factories.noisecancellation

import io.sentry.android.core.SentryLogcatAdapter

import org.webrtc.AudioProcessingFactory

/**
 * The class that is used whenever we try to callback into the Krisp library
 * but the library isn't there. The getter methods return null/no state changes
 * but log messages for the developer
 */
class NoiseCancellationFake(
    val libraryPresent: Boolean,
    val enabledFromDashboard: Boolean
) : NoiseCancellation {

    /**
     * Returning null means no audio processing factory is supplied.
     */
    override fun getAudioProcessingFactory(enabled: Boolean): AudioProcessingFactory? {
        SentryLogcatAdapter.w(
            ncLogTag,
            "Noise Cancellation not loaded. Library added: $libraryPresent, Enabled from dashboard $enabledFromDashboard"
        )
        return null
    }

    /**
     * Always reads false; writes are ignored and only logged.
     */
    override var noiseCancellationEnabled: Boolean
        get() = false
        set(_) { SentryLogcatAdapter.w(ncLogTag, "Ignored because noise cancellation is disabled") }
}
