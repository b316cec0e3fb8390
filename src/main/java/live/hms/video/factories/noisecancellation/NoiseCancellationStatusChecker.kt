/*
 * Decides whether noise cancellation can run. The library counts as present when the model file is
 * listed under the bundled asset folder, and the feature counts as enabled only when both supplied
 * lambdas return true. These checks also yield an availability status with a reason, and whether
 * WebRTC noise suppression should be turned on.
 */
package live.hms.video.factories.noisecancellation

import android.content.Context

import java.io.IOException
import java.io.InputStream

class NoiseCancellationStatusChecker(
    context: Context,
    private val isFlagEnabled: () -> Boolean?,
    private val isEnabledFromTemplate: () -> Boolean?,
) {
    private val modelPath = "hms/"
    private val modelName = "100ms_noise_cancellation_model"

    /**
     * The asset folder is listed once, on first access; a null listing counts as absent.
     */
    val libraryPresent: Boolean by lazy {
        context.resources.assets.list(modelPath)?.contains(modelName) == true
    }

    fun enabledFromDashboard() : Boolean {
        return enabledFromDashboardInternal()
    }

    private fun enabledFromDashboardInternal(): Boolean {
        // A null from either lambda counts as disabled.
        return isFlagEnabled.invoke() == true && isEnabledFromTemplate.invoke() == true
    }

    @Throws(IOException::class)
    fun getModelStream(context: Context): InputStream = context.resources.assets.open("$modelPath$modelName")

    fun isNoiseCancellationAvailable(): AvailabilityStatus {
        return if (!libraryPresent) {
            AvailabilityStatus.NotAvailable("Add the import for live.100ms:hms-noise-cancellation-android:\$version to enable noise cancellation.")
        } else {
            val enabledFromDashboard = enabledFromDashboardInternal()
            when (enabledFromDashboard) {
                true -> AvailabilityStatus.Available
                false -> AvailabilityStatus.NotAvailable("Noise Cancellation is disabled in the 100ms dashboard. Enable it there to turn it on.")
            }
        }
    }

    fun enableWebrtcNoiseSuppression(): Boolean {
        val status = isNoiseCancellationAvailable()
        // True for any status other than Available, whether the library is missing or the
        // dashboard has it off.
        return (status != AvailabilityStatus.Available)
    }
}
