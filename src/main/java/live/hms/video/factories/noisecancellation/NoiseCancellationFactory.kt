package live.hms.video.factories.noisecancellation

import android.content.Context

/**
 * Implementations always return a usable instance, falling back to a no-op one when loading fails.
 */
interface NoiseCancellationFactory {
    /**
     * Loads the JNI backend and tries to instantiate a [NoiseCancellation] instance.
     * Any class that has the context created can call this method rather than
     * accessing the noise cancellation library directly.
     */
    fun jniLoad(context: Context): NoiseCancellation
}
