/*
 * Collects outgoing video stats for one published layer, identified by trackId, rid and ssrc, and
 * turns them into averaged samples at intervals. The ten-argument add records per-report figures
 * and resolution, and the three-argument add records jitter, loss and round-trip time.
 * shouldSample closes the buffered readings into a VideoSamplesPublish once SAMPLE_DURATION has
 * elapsed, when forced, or when add sees the resolution change. Closing a sample clears the
 * per-window lists. Resolution, quality reasons, packets sent and send delay carry over into later
 * samples until overwritten.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.degredation.QualityLimitationReasons
import live.hms.video.connection.stats.clientside.model.QualityLimitation
import live.hms.video.connection.stats.clientside.model.Size
import live.hms.video.connection.stats.clientside.model.VideoAnalytics
import live.hms.video.connection.stats.clientside.model.VideoSamplesPublish

class PublishVideoStatsSampler(
    val SAMPLE_DURATION: Double,
    val trackId: String,
    val rid: String?,
    val ssrc: String,
    val source: String = "regular"
) {

    /**
     * Last reported size, used both to detect a resolution change in add and to stamp each sample;
     * null until the first add, and reset does not clear it.
     */
    private var lastKnownWidth: Int? = null
    private var lastKnownHeight: Int? = null

    /* WebRTC specific stats for video */
    val roundTripTimeMs = mutableListOf<Long>()

    var totalPacketsLost: Long = 0L

    var totalPacketSendDelay: Double = 0.0

    var packetsSent: Long = 0L

    val jitterMs = mutableListOf<Double>()
    /**
     * Window start: -1.0 at first and 0.0 after reset, both of which shouldSampleVideo treats as
     * no open window.
     */
    var START_VIDEO_SAMPLE_DURATION = -1.0
    val avgBitrateBps = mutableListOf<Long>()

    val fps = mutableListOf<Int>()

    val avgAvailableOutgoingBitrateBps = mutableListOf<Long>()

    /**
     * Latest quality limitation reasons; reset does not clear them, so they carry into later
     * samples.
     */
    var qualityReasons: QualityLimitationReasons? = null

    private val localVideoSamples: MutableList<VideoSamplesPublish> by lazy {
        mutableListOf<VideoSamplesPublish>()
    }

    /* All video stats helper methods */
    fun add(
        width: Int?,
        height: Int?,
        qualityReasons: QualityLimitationReasons,
        availableOutgoingBitrate: Double,
        fps: Int,
        trackId: String,
        bitRate: Double,
        totalPacketSendDelay: Double,
        packetsSent: Long,
        timestamp: Double
    ) {
        // A change counts only when a size was known before and both width and height differ:
        // 640x480 to 1280x720 forces a sample, while 640x480 to 640x720 does not.
        if (lastKnownWidth != null && lastKnownHeight != null &&
            lastKnownWidth != width && lastKnownHeight != height
        ) {
            // Resolution changed: close the current sample right away
            lastKnownWidth = width
            lastKnownHeight = height
            // The size is updated before the forced sample, so that sample is stamped with the new
            // resolution. This report's fps, bitrate, available bitrate and quality reasons are
            // not recorded.
            shouldSample(timestamp, true)
        } else {
            lastKnownWidth = width
            lastKnownHeight = height
            if (availableOutgoingBitrate != 0.0)
                avgAvailableOutgoingBitrateBps.add(availableOutgoingBitrate.toLong())
            this.qualityReasons = qualityReasons
            this.fps.add(fps)
            // The bitrate is truncated before scaling, so 1.9 is stored as 1000.
            avgBitrateBps.add(bitRate.toLong() * 1000)
        }
        // These counters are overwritten on every call, whichever branch ran, and reset leaves
        // them, so each sample reports the latest values.
        this.packetsSent = packetsSent
        this.totalPacketSendDelay = totalPacketSendDelay
    }

    fun add(jitter: Double, packetLoss: Int, roundTripTime: Double) {
        // Loss replaces the previous value, while jitter and round-trip time are scaled by 1000
        // and appended for averaging.
        this.totalPacketsLost = packetLoss.toLong()
        jitterMs.add(jitter * 1000)
        roundTripTimeMs.add((roundTripTime * 1000).toLong())
    }

    private fun reset() {
        START_VIDEO_SAMPLE_DURATION = 0.0
        roundTripTimeMs.clear()
        avgAvailableOutgoingBitrateBps.clear()
        fps.clear()
        jitterMs.clear()
        avgBitrateBps.clear()
        totalPacketsLost = 0
    }

    /**
     * Opens a window on the first call after construction or reset and returns false. After that
     * it returns true and restarts the window once at least SAMPLE_DURATION has passed: a window
     * opened at 5000 with duration 3000 closes at a call at 8000 or later.
     */
    private fun shouldSampleVideo(currentTimeStamp: Double): Boolean {
        if (START_VIDEO_SAMPLE_DURATION <= 0.0) {
            START_VIDEO_SAMPLE_DURATION = currentTimeStamp
            return false
        }
        val timeDiff = currentTimeStamp - this.START_VIDEO_SAMPLE_DURATION
        if (timeDiff >= SAMPLE_DURATION) {
            START_VIDEO_SAMPLE_DURATION = currentTimeStamp
            return true
        }
        return false
    }

    fun hasSample(): Boolean = localVideoSamples.isNotEmpty()

    fun getCollectedSamples(force: Boolean = false): VideoAnalytics {
        if (force) {
            // Forcing closes the pending readings into a sample stamped with
            // System.currentTimeMillis, even if the window has not elapsed; the stored samples are
            // kept.
            shouldSample(System.currentTimeMillis().toDouble(), true)
        }
        val collectedSamples = mutableListOf<VideoSamplesPublish>().apply {
            localVideoSamples.forEach { sample -> add(sample.copy()) }
        }
        return VideoAnalytics(rid, collectedSamples, trackId, ssrc, source)
    }

    fun resetSamples() {
        localVideoSamples.clear()
    }

    fun shouldSample(currentTimeStamp: Double, isForceSample: Boolean = false): Boolean {
        // isForceSample is checked first, so forced calls skip shouldSampleVideo and leave the
        // window start alone until reset zeroes it.
        if (isForceSample || shouldSampleVideo(currentTimeStamp)) {
            // Lists that received nothing in this window average to 0, and missing quality reasons
            // or size also become 0.
            localVideoSamples.add(
                VideoSamplesPublish(
                    total_quality_limitation = QualityLimitation(
                        qualityReasons?.bandWidth?.toFloat() ?: 0.0f,
                        qualityReasons?.cpu?.toFloat() ?: 0.0f
                    ),
                    avg_fps = if (fps.isNotEmpty()) {
                        fps.average().toInt()
                    } else {
                        0
                    },
                    resolution = Size(
                        width = lastKnownWidth ?: 0,
                        height = lastKnownHeight ?: 0,
                    ),
                    timestamp = currentTimeStamp.toLong(),
                    avgRoundTripTimeMs = if (roundTripTimeMs.isNotEmpty()) {
                        roundTripTimeMs.average().toInt()
                    } else {
                        0
                    },
                    avgJitterMs = if (jitterMs.isNotEmpty()) {
                        jitterMs.average().toFloat()
                    } else {
                        0.0f
                    },
                    totalPacketsLost = totalPacketsLost,
                    avgBitrateBps = if (avgBitrateBps.isNotEmpty()) {
                        avgBitrateBps.average().toLong()
                    } else {
                        0L
                    },
                    avgAvailableOutgoingBitrateBps = if (avgAvailableOutgoingBitrateBps.isNotEmpty()) {
                        avgAvailableOutgoingBitrateBps.average().toLong()
                    } else {
                        0L
                    },
                    totalPacketSendDelay = totalPacketSendDelay,
                    packetsSent = packetsSent
                )
            )
            // Zeroes the window start, so the next shouldSample call only reopens the window.
            reset()
            return true
        }
        return false
    }

    fun clearCurrentSampledStats() {
        resetSamples()
        reset()
    }
}
