/*
 * Feeds hand-made readings into the four client-side stats samplers and checks the samples they
 * emit. shouldSample marks window boundaries at the configured 1000 ms interval, add records
 * readings into the open window, and getCollectedSamples returns the closed windows tagged with
 * the track id.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.degredation.QualityLimitationReasons
import live.hms.video.connection.stats.clientside.model.AudioSamplesPublish
import live.hms.video.connection.stats.clientside.model.AudioSamplesSubscribe
import live.hms.video.connection.stats.clientside.model.Size
import live.hms.video.connection.stats.clientside.model.VideoSamplesPublish
import live.hms.video.connection.stats.clientside.model.VideoSamplesSubscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StatsSamplersTest {

    @Test
    fun publishAudioAveragesOneWindowAndStartsANewOne() {
        val sampler = PublishAudioStatsSampler(1000.0, "audio-1", "11")
        // The first call only opens a window at 500 and returns false.
        assertFalse(sampler.shouldSample(500.0))
        sampler.add(0.0, 10.7)
        sampler.add(2000.0, 20.0)
        sampler.add(0.25, 2, 0.125)
        sampler.add(0.5, 5, 0.375)
        // At 1499 the window is still open. 1500 is 500 plus the 1000 ms interval, so that call
        // closes the window. At 2600 nothing has been added since, and the call returns false.
        assertFalse(sampler.shouldSample(1499.0))
        assertTrue(sampler.shouldSample(1500.0))
        assertFalse(sampler.shouldSample(2600.0))

        val analytics = sampler.getCollectedSamples()
        assertEquals(listOf(AudioSamplesPublish(1500, 250, 375f, 5, 15000, 2000)), analytics.metrics)
        assertEquals("audio-1", analytics.trackId)
    }

    @Test
    fun publishVideoClosesTheWindowWhenTheResolutionChanges() {
        val sampler = PublishVideoStatsSampler(1000.0, "video-1", "f", "22")
        val reasons = QualityLimitationReasons(bandWidth = 1.5, cpu = 0.5)
        sampler.shouldSample(100.0)
        sampler.add(640, 360, reasons, 0.0, 24, "video-1", 300.0, 0.5, 100, 200.0)
        sampler.add(640, 360, reasons, 0.0, 30, "video-1", 500.0, 0.75, 150, 300.0)
        // A new resolution closes the window at once, giving one sample. Its 27 fps averages the
        // 24 and 30 of the two earlier readings, and its timestamp 400 is the last argument of the
        // reading that changed size.
        sampler.add(1280, 720, reasons, 0.0, 15, "video-1", 900.0, 1.0, 170, 400.0)

        val sample = sampler.getCollectedSamples().samples.single() as VideoSamplesPublish
        assertEquals(400L, sample.timestamp)
        assertEquals(27, sample.avg_fps)
        assertEquals(400000L, sample.avgBitrateBps)
        assertEquals(Size(1280, 720), sample.resolution)
        assertEquals(1.5f, sample.total_quality_limitation.bandwidth)
        assertEquals(150L, sample.packetsSent)
    }

    @Test
    fun subscribeAudioStoresCounterDeltasAndAudibleReadings() {
        val sampler = SubscribeAudioStatsSampler(1000.0, "audio-2", "33")
        sampler.shouldSample(1000.0)
        // The windows close at 2000 and at 3000, giving two samples.
        sampler.add(0.2, 100, 1000, 2, 1, 10, 0.5f, 50, 3, 3.0, 60)
        sampler.add(0.01, 120, 2000, 3, 1, 12, 1.0f, 90, 4, 1.0, 0)
        sampler.shouldSample(2000.0)
        sampler.add(0.3, 150, 2600, 5, 2, 15, 1.5f, 130, 6, 4.0, 40)
        sampler.shouldSample(3000.0)

        val samples = sampler.getCollectedSamples(false).metrics.map { it as AudioSamplesSubscribe }
        assertEquals(listOf(1L, 1L), samples.map { it.audio_level })
        // Counters become deltas. The first sample takes the latest value in its window (120,
        // 2000, 4). The second takes the rise since then: 150 − 120 = 30, 2600 − 2000 = 600 and 6
        // − 4 = 2.
        assertEquals(listOf(120L, 30L), samples.map { it.audio_concealed_samples })
        assertEquals(listOf(2000L, 600L), samples.map { it.audio_total_samples_received })
        assertEquals(listOf(4L, 2L), samples.map { it.total_packets_lost })
        assertEquals(listOf(0.05, 0.1), samples.map { it.jitter_buffer_delay })
    }

    @Test
    fun subscribeVideoAveragesPerReadingAgainstThePreviousSample() {
        val sampler = SubscribeVideoStatsSampler(1000.0, "video-2", "44")
        sampler.shouldSample(1000.0)
        // The first window has two readings at different sizes plus one freeze report, and the
        // second window has one reading.
        sampler.add(300, 3, 297, 1, 2, 640, 480, 10, 1.0)
        sampler.add(360, 6, 354, 1, 4, 1280, 720, 0, 5.0)
        sampler.add(1, 2, 0.5, 1.5)
        sampler.shouldSample(2000.0)
        sampler.add(420, 6, 414, 2, 4, 1280, 720, 20, 1.0)
        sampler.shouldSample(3000.0)

        val samples = sampler.getCollectedSamples(false).samples.map { it as VideoSamplesSubscribe }
        // Rates are the counter rise since the previous sample divided by the readings in the
        // window. Received frames give 360 / 2 = 180, then (420 − 360) / 1 = 60. Dropped frames
        // give 6 / 2 = 3, then 0.
        assertEquals(listOf(180f, 60f), samples.map { it.avg_frames_received_per_sec })
        assertEquals(listOf(3f, 0f), samples.map { it.avg_frames_dropped_per_sec })
        // Frame width averages the readings, (640 + 1280) / 2 = 960. The PLI count is a delta, 1
        // then 2 − 1 = 1. The freeze report's 2 lands only in the first window.
        assertEquals(listOf(960, 1280), samples.map { it.frame_width })
        assertEquals(listOf(1, 1), samples.map { it.total_pli_count })
        assertEquals(listOf(2, 0), samples.map { it.freeze_count })
        assertEquals(listOf(0.1f, 0.05f), samples.map { it.avg_jitter_buffer_delay })
    }
}
