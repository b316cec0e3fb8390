/*
 * Builds the NoiseCancellation that callers use. When the status checker finds the model asset,
 * the asset is read in full, a Krisp processor is initialised from those bytes, and it is wrapped
 * in the real implementation. If the asset is missing, or reading or init throws, a fake that logs
 * and stays off is returned instead.
 */
package live.hms.video.factories.noisecancellation

import android.content.Context
import android.util.Log

import java.io.InputStream

import org.webrtc.KrispAudioProcessingImpl

class NoiseCancellationFactoryImpl(
    private val noiseCancellationStatusChecker: NoiseCancellationStatusChecker
): NoiseCancellationFactory {

    override fun jniLoad(context: Context): NoiseCancellation {
        val libraryPresent = noiseCancellationStatusChecker.libraryPresent
        val enabledFromDashboard = noiseCancellationStatusChecker.enabledFromDashboard()

        Log.d("KrispLoading", "Present: Library $libraryPresent, Dashboard $enabledFromDashboard ")

        return if(libraryPresent) {
            var stream: InputStream? = null
            try {
                stream = noiseCancellationStatusChecker.getModelStream(context)
                val modelBlob = stream.readBytes()

                val krisp = KrispAudioProcessingImpl()
                krisp.KrispInitBlob(modelBlob)
                // The dashboard check is passed as a function reference, so it is read again on
                // each toggle rather than fixed at load time.
                NoiseCancellationImpl(krisp, noiseCancellationStatusChecker::enabledFromDashboard)
            } catch(e: Exception) {
                // Any exception here still builds the fake with both flags true, whatever the
                // dashboard check returned above.
                NoiseCancellationFake(
                    libraryPresent = true,
                    enabledFromDashboard = true
                )
            }
            finally {
                // The model stream is closed on success and on failure alike.
                stream?.close()
            }
        } else {
            NoiseCancellationFake(
                libraryPresent = libraryPresent,
                enabledFromDashboard = enabledFromDashboard
            )
        }
    }
}
