/*
 * Collects outgoing audio stats for one published track and turns them into averaged samples at
 * intervals. Callers feed raw readings through the two add overloads, then call shouldSample with
 * a timestamp. Once SAMPLE_DURATION has passed since the window opened, or when forced, the
 * buffered readings are averaged into an AudioSamplesPublish and stored, and the buffers are
 * cleared. getCollectedSamples returns copies of the stored samples wrapped with the track
 * identifiers. The stored list stays until resetSamples or clearCurrentSampledStats is called.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.stats.clientside.model.AudioAnalytics
import live.hms.video.connection.stats.clientside.model.AudioSamplesPublish

class PublishAudioStatsSampler(
    val SAMPLE_DURATION: Double,
    val trackId: String,
    val ssrc: String,
    val source: String = "regular"
) {

    private val localAudioSamples: MutableList<AudioSamplesPublish> by lazy {
        mutableListOf<AudioSamplesPublish>()
    }

    /* All audio stats related vals */
    private val roundTripTimeMs = mutableListOf<Long>()
    /**
     * Start of the current sampling window, in the units of the timestamps passed to shouldSample;
     * 0.0 or less means no window is open yet.
     */
    var START_AUDIO_SAMPLE_DURATION: Double = 0.0

    /**
     * Holds the latest packet-loss figure reported, overwritten by each add rather than summed.
     */
    var totalPacketsLost: Long = 0L
    val jitterMs = mutableListOf<Double>()

    val avgBitrateBps = mutableListOf<Long>()

    val avgAvailableOutgoingBitrateBps = mutableListOf<Long>()

    private fun reset() {
        START_AUDIO_SAMPLE_DURATION = 0.0
        roundTripTimeMs.clear()
        avgAvailableOutgoingBitrateBps.clear()
        jitterMs.clear()
        avgBitrateBps.clear()
        totalPacketsLost = 0L
    }

    /* All audio stats helper methods */
    fun add(availableOutgoingBitrate: Double, bitRate: Double) {
        // Zero readings are skipped so they do not pull the average down.
        if (availableOutgoingBitrate != 0.0)
            avgAvailableOutgoingBitrateBps.add(availableOutgoingBitrate.toLong())
        // The bitrate is truncated to a whole number before scaling by 1000, so 2.7 becomes 2 and
        // is stored as 2000.
        avgBitrateBps.add(bitRate.toLong() * 1000)
    }

    fun add(jitter: Double, packetLoss: Int, roundTripTime: Double) {
        roundTripTimeMs.add((roundTripTime * 1000).toLong())
        this.totalPacketsLost = packetLoss.toLong()
        jitterMs.add(jitter * 1000)
    }

    /**
     * The first call after construction or reset only opens the window and returns false. With
     * SAMPLE_DURATION 10000 and a window opened at 1000, a call at 9000 returns false, and a call
     * at 11000 returns true and moves the window start to 11000.
     */
    private fun shouldSampleAudio(currentTimeStamp: Double): Boolean {
        if (START_AUDIO_SAMPLE_DURATION <= 0.0) {
            START_AUDIO_SAMPLE_DURATION = currentTimeStamp
            return false
        }
        val timeDiff = currentTimeStamp - this.START_AUDIO_SAMPLE_DURATION
        if (timeDiff >= SAMPLE_DURATION) {
            START_AUDIO_SAMPLE_DURATION = currentTimeStamp
            return true
        }
        return false
    }

    fun hasSample(): Boolean = localAudioSamples.isNotEmpty()

    /**
     * Forcing closes the pending readings into a sample stamped with System.currentTimeMillis,
     * even if the window has not elapsed; the result holds copies, and the stored samples are
     * kept.
     */
    fun getCollectedSamples(force: Boolean = false): AudioAnalytics {
        if (force) {
            shouldSample(System.currentTimeMillis().toDouble(), force)
        }
        val collectedSamples = mutableListOf<AudioSamplesPublish>().apply {
            localAudioSamples.forEach { sample -> add(sample.copy()) }
        }
        return AudioAnalytics(collectedSamples, trackId, ssrc, source)
    }

    fun resetSamples() {
        localAudioSamples.clear()
    }

    fun shouldSample(currentTimeStamp: Double, force: Boolean = false): Boolean {
        // shouldSampleAudio runs before force is checked, so even forced calls open or advance the
        // window.
        if (shouldSampleAudio(currentTimeStamp) || force) {
            localAudioSamples.add(
                AudioSamplesPublish(
                    timeStampMs = currentTimeStamp.toLong(),
                    avgRTTMs = if (roundTripTimeMs.isNotEmpty()) {
                        // Lists that received nothing since the last sample yield 0 instead of
                        // averaging an empty list.
                        roundTripTimeMs.average().toInt()
                    } else {
                        0
                    },
                    avgJitterMs = if (jitterMs.isNotEmpty()) {
                        jitterMs.average().toFloat()
                    } else {
                        0.0f
                    },
                    avgPacketsLost = totalPacketsLost,

                    avgBitRate = if (avgBitrateBps.isNotEmpty()) {
                        avgBitrateBps.average().toLong()
                    } else {
                        0L
                    },
                    avgAvailableOutgoingBitRate = if (avgAvailableOutgoingBitrateBps.isNotEmpty()) {
                        avgAvailableOutgoingBitrateBps.average().toLong()
                    } else {
                        0L
                    }
                )
            )
            // reset sets the window start back to 0.0, so the next shouldSample call opens a new
            // window instead of closing one.
            reset()
            return true
        }
        return false
    }

    /**
     * Drops both the stored samples and the readings buffered for the next sample.
     */
    fun clearCurrentSampledStats() {
        resetSamples()
        reset()
    }
}
