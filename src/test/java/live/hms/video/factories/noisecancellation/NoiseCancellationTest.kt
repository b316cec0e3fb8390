/*
 * Checks noise cancellation on two paths. Without the model library, the status checker reports
 * NotAvailable with a reason that names the hms-noise-cancellation-android module, and WebRTC's
 * own noise suppression stays on. On that path, the instance the factory loads ignores being
 * enabled and gives no audio processing factory. With a KrispAudioProcessingImpl passed in
 * directly, the instance returns that processor, and enabling sticks only while its flag lambda
 * returns true.
 */
package live.hms.video.factories.noisecancellation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.webrtc.KrispAudioProcessingImpl

@RunWith(RobolectricTestRunner::class)
class NoiseCancellationTest {

    @Test
    fun withoutTheModelNoiseCancellationIsUnavailableAndStaysOff() {
        val context = RuntimeEnvironment.getApplication()
        val checker = NoiseCancellationStatusChecker(context, { true }, { true })

        val status = checker.isNoiseCancellationAvailable()
        assertTrue((status as AvailabilityStatus.NotAvailable).reason.contains("hms-noise-cancellation-android"))
        assertTrue(checker.enableWebrtcNoiseSuppression())

        val noiseCancellation = NoiseCancellationFactoryImpl(checker).jniLoad(context)
        noiseCancellation.noiseCancellationEnabled = true
        assertFalse(noiseCancellation.noiseCancellationEnabled)
        assertNull(noiseCancellation.getAudioProcessingFactory(true))
    }

    @Test
    fun loadedNoiseCancellationFollowsTheDashboardFlag() {
        var dashboard = false
        val krisp = KrispAudioProcessingImpl()
        val noiseCancellation = NoiseCancellationImpl(krisp) { dashboard }

        assertSame(krisp, noiseCancellation.getAudioProcessingFactory(true))
        assertFalse(noiseCancellation.noiseCancellationEnabled)
        dashboard = true
        noiseCancellation.noiseCancellationEnabled = true
        assertTrue(noiseCancellation.noiseCancellationEnabled)
        noiseCancellation.noiseCancellationEnabled = false
        // Turning the flag off reaches the processor itself, which then reports itself disabled.
        assertEquals(true, krisp.IsKrispDisabled())
    }
}
