/*
 * Turns repeated receive-side audio stats polls for one track into timed samples. Each poll goes
 * through add, which overwrites the cumulative counters and appends a voice-activity flag and a
 * jitter value to per-window lists. When the sample window has elapsed, or publishing is forced,
 * shouldSample stores each counter as the delta since the previous sample and then clears the
 * lists. getCollectedSamples returns copies of the stored samples. resetSamples empties them but
 * keeps the last one as the baseline for the next delta.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.stats.clientside.model.AudioAnalytics
import live.hms.video.connection.stats.clientside.model.AudioSamplesSubscribe

class SubscribeAudioStatsSampler(
    val SAMPLE_DURATION: Double,
    val trackId: String,
    val ssrc: String,
) {

    /**
     * Start of the current window, in the same units as the timestamps given to shouldSample; zero
     * or below means no window has begun.
     */
    var START_AUDIO_SAMPLE_DURATION = 0.0

    private val subscribeAudioStatsSample by lazy {
        mutableListOf<AudioSamplesSubscribe>()
    }

    var totalPacketLost = 0L
    var audioConcealmentEvents: Long = 0
    var audioConcealedSamples: Long = 0
    var audioTotalSampleReceived: Long = 0
    val audioLevelList = mutableListOf<Int>()
    val jitterBufferDelayAverage = mutableListOf<Double>()

    var fecPacketDiscarded: Long = 0
    var fecPacketReceived: Long = 0
    var totalSampleDuration: Float = 0f
    var totalPacketReceived: Long = 0

    var lastSample: AudioSamplesSubscribe? = null

    fun shouldSample(currentTimeStamp: Double, forcePublish: Boolean = false): Boolean {
        if (!shouldSampleAudio(currentTimeStamp).or(forcePublish)) {
            return false
        }

        // counters are cumulative, so each sample stores the delta since the previous one
        lastSample = subscribeAudioStatsSample.getOrNull(subscribeAudioStatsSample.lastIndex) ?: lastSample

        val ts = currentTimeStamp.toLong()
        val audioLevel = if (audioLevelList.isEmpty()) {
            0L
        } else {
            // Each entry is 1 or 0, so the sum counts polls above the level threshold; levels 0.1,
            // 0.02 and 0.3 give 2.
            audioLevelList.sum().toLong()
        }

        //store
        subscribeAudioStatsSample.add(
            AudioSamplesSubscribe(
                timestamp = ts,
                audio_level = audioLevel,
                audio_concealed_samples = audioConcealedSamples - (lastSample?.audio_concealed_samples ?: 0),
                audio_total_samples_received = audioTotalSampleReceived - (lastSample?.audio_total_samples_received ?: 0),
                audio_concealment_events = audioConcealmentEvents - (lastSample?.audio_concealment_events ?: 0),
                fec_packets_discarded = fecPacketDiscarded - (lastSample?.fec_packets_discarded ?: 0),
                fec_packets_received = fecPacketReceived - (lastSample?.fec_packets_received ?: 0),
                total_samples_duration = totalSampleDuration - (lastSample?.total_samples_duration ?: 0f),
                total_packets_received = totalPacketReceived - (lastSample?.total_packets_received ?: 0),
                total_packets_lost = totalPacketLost - (lastSample?.total_packets_lost ?: 0),
                jitter_buffer_delay = if (jitterBufferDelayAverage.isEmpty()) {
                    // No poll in this window had a nonzero emitted count, so the delay is reported
                    // as zero.
                    0.0
                } else {
                    // Mean of the per-poll delay per emitted sample; polls 0.04 and 0.06 give
                    // 0.05.
                    jitterBufferDelayAverage.average()
                }
            )
        )
        // Only the per-window lists are cleared; the cumulative counters stay, so the next delta
        // is taken against this sample.
        reset()
        return true
    }

    private fun shouldSampleAudio(currentTimeStamp: Double): Boolean {
        // The first call only opens the window, so it samples only when forced.
        if (START_AUDIO_SAMPLE_DURATION <= 0) {
            START_AUDIO_SAMPLE_DURATION = currentTimeStamp
            return false
        }

        val duration = currentTimeStamp - START_AUDIO_SAMPLE_DURATION

        // With SAMPLE_DURATION 10000 and a window opened at 5000, a call at 14000 returns false,
        // while one at 15000 returns true and restarts the window at 15000.
        if (duration >= SAMPLE_DURATION) {
            START_AUDIO_SAMPLE_DURATION = currentTimeStamp
            return true
        }
        return false
    }

    fun hasSample(): Boolean {
        return subscribeAudioStatsSample.isNotEmpty()
    }

    fun getCollectedSamples(forcePublish: Boolean): AudioAnalytics {
        if (forcePublish) {
            // A forced sample is stamped with wall-clock milliseconds, and shouldSampleAudio still
            // runs first, so it may also open or restart the window.
            shouldSample(System.currentTimeMillis().toDouble(), forcePublish)
        }

        return AudioAnalytics(
            metrics = subscribeAudioStatsSample.map { it.copy() },
            trackId = trackId,
            ssrc = ssrc,
            render_type = "regular"
        )
    }

    fun resetSamples() {
        // Keeps the last stored sample as the delta baseline, because clearing the list would
        // otherwise make the next sample subtract nothing.
        lastSample = subscribeAudioStatsSample.getOrNull(subscribeAudioStatsSample.lastIndex)
        subscribeAudioStatsSample.clear()
    }

    private fun reset() {
        audioLevelList.clear()
        jitterBufferDelayAverage.clear()
    }

    fun add(
        audioLevel: Double,
        audioConcealedSamples: Long,
        audioTotalSampleReceived: Number,
        audioConcealmentEvents: Number,
        fecPacketDiscarded: Number,
        fecPacketReceived: Number,
        totalSampleDuration: Float,
        totalPacketReceived: Long,
        totalPacketLost: Long,
        jitterBufferDelay: Double,
        jitterBufferEmittedCount: Number
    ) {
        // Stores 1 when the poll's level exceeds 0.05 and 0 otherwise, so the window's level
        // becomes a count of active polls.
        this.audioLevelList.add(if (audioLevel > 0.05) 1 else 0)
        this.audioConcealedSamples = audioConcealedSamples
        this.audioTotalSampleReceived = audioTotalSampleReceived.toLong()
        this.audioConcealmentEvents = audioConcealmentEvents.toLong()

        this.fecPacketDiscarded = fecPacketDiscarded.toLong()
        this.fecPacketReceived = fecPacketReceived.toLong()
        this.totalSampleDuration = totalSampleDuration
        this.totalPacketReceived = totalPacketReceived
        this.totalPacketLost = totalPacketLost

        // A zero emitted count is skipped to avoid dividing by zero, so that poll adds nothing to
        // the jitter average.
        if (jitterBufferEmittedCount.toInt() != 0) {
            this.jitterBufferDelayAverage.add(jitterBufferDelay / jitterBufferEmittedCount.toDouble())
        }
    }
}
