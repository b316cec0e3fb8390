/*
 * Turns the video receive statistics of one subscribed track into periodic samples. The add
 * overloads store the latest cumulative counters and append per-poll readings (frame size,
 * jitter-buffer delay, AV sync offset) to lists. When the interval has elapsed, or when forced,
 * shouldSample builds one VideoSamplesSubscribe from deltas against the previous sample and
 * averages of those lists, then clears the lists. getCollectedSamples returns copies of the stored
 * samples, and resetSamples empties them but keeps the newest one as the baseline for later
 * deltas.
 */
package live.hms.video.connection.stats.clientside.sampler

import live.hms.video.connection.stats.clientside.model.VideoAnalytics
import live.hms.video.connection.stats.clientside.model.VideoSamplesSubscribe
import live.hms.video.sdk.models.HMSPeer
import org.webrtc.RTCStats

class SubscribeVideoStatsSampler(
    val SAMPLE_DURATION: Double,
    val trackId: kotlin.String,
    val ssrc: kotlin.String,
) {
    /**
     * Start of the current interval; 0.0 or less means not started, so the first shouldSampleVideo
     * call only records the time and returns false.
     */
    var START_VIDEO_SAMPLE_DURATION = 0.0

    var framesReceived: kotlin.Float = 0f
    var framesDropped: kotlin.Float = 0f
    var framesDecoded: kotlin.Float = 0f
    var plicount: Int = 0
    var nackCount: Int = 0
    var pauseCount: Int = 0
    var freezeCount: Int = 0
    var totalFreezesDuration: kotlin.Float = 0f
    var totalPausesDuration: kotlin.Float = 0f

    private val subscribeVideoStatsSample: MutableList<VideoSamplesSubscribe> by lazy { mutableListOf() }

    fun hasSample() = subscribeVideoStatsSample.isNotEmpty()

    private val frameWidthAverage = mutableListOf<Int>()
    private val frameHeightAverage = mutableListOf<Int>()
    private val bufferJitterDelayAverage = mutableListOf<Double>()

    var lastSample: VideoSamplesSubscribe? = null

    fun resetSamples() {
        lastSample = subscribeVideoStatsSample.getOrNull(subscribeVideoStatsSample.lastIndex)
        subscribeVideoStatsSample.clear()
    }

    /**
     * -1f means no sample has been taken yet, so the first sample uses the raw cumulative frame
     * counts.
     */
    var lastFramesReceived: Float = -1f
    var lastFramesDropped: Float = -1f
    var lastFramesDecoded: Float = -1f

    // Long.MAX_VALUE marks entries taken while a track was muted; they are skipped when averaging.
    var avSyncMsAvg = mutableListOf<Long>()

    fun shouldSample(currentTimeStamp: Double, forcePublish: Boolean = false): Boolean {
        if (!shouldSampleVideo(currentTimeStamp)) {
            if (!forcePublish) return false
        }
        // Falls back to the previous lastSample when the list is empty after resetSamples, so PLI,
        // NACK, pause and freeze deltas continue from the last published sample instead of
        // restarting at zero.
        lastSample = subscribeVideoStatsSample.getOrNull(subscribeVideoStatsSample.lastIndex) ?: lastSample
        // Drops the Long.MAX_VALUE entries; if none remain, avg_av_sync_ms is 0.
        val avSyncMsAvg = this.avSyncMsAvg.filter { it != Long.MAX_VALUE }
        // Frame counts are divided by the number of frame-size entries, one per add call since the
        // last sample, with a minimum of 1. Example: framesReceived 300, lastFramesReceived 150, 5
        // entries gives 30.
        val size = if (frameWidthAverage.size == 0) 1 else frameWidthAverage.size
        subscribeVideoStatsSample.add(
            VideoSamplesSubscribe(
                timestamp = currentTimeStamp.toLong(),
                avg_frames_received_per_sec = ((framesReceived - (if (lastFramesReceived == -1f) 0f else lastFramesReceived)) / (size)),
                avg_frames_dropped_per_sec = ((framesDropped - (if (lastFramesDropped == -1f) 0f else lastFramesDropped)) / size),
                avg_frames_decoded_per_sec = ((framesDecoded - (if (lastFramesDecoded == -1f) 0f else lastFramesDecoded)) / size),
                total_pli_count = plicount - (lastSample?.total_pli_count ?: 0),
                total_nack_count = nackCount - (lastSample?.total_nack_count ?: 0),
                avg_av_sync_ms = avSyncMsAvg.let { if (it.isNullOrEmpty()) 0 else it.average().toInt() },
                frame_width = if (frameWidthAverage.isEmpty()) 0 else (frameWidthAverage.average().toInt()),
                frame_height = if (frameHeightAverage.isEmpty()) 0 else (frameHeightAverage.average().toInt()),
                pause_count = pauseCount - (lastSample?.pause_count ?: 0),
                pause_duration_seconds = totalPausesDuration - (lastSample?.pause_duration_seconds ?: 0f),
                freeze_count = freezeCount - (lastSample?.freeze_count ?: 0),
                freeze_duration_seconds = totalFreezesDuration - (lastSample?.freeze_duration_seconds ?: 0f),
                avg_jitter_buffer_delay = if (bufferJitterDelayAverage.isEmpty()) 0f else (bufferJitterDelayAverage.average()
                    .toFloat())
            )
        )

        lastFramesReceived = framesReceived
        lastFramesDropped = framesDropped
        lastFramesDecoded = framesDecoded

        // Only the per-interval lists are cleared; the counters stay because they hold cumulative
        // totals that later samples subtract from.
        reset()
        return true
    }

    private fun shouldSampleVideo(currentTimeStamp: Double): Boolean {
        if (START_VIDEO_SAMPLE_DURATION <= 0.0) {
            START_VIDEO_SAMPLE_DURATION = currentTimeStamp
            return false
        } else {
            // Example: SAMPLE_DURATION 10000, start 1000; a call at 11000 returns true and moves
            // the start to 11000, while one at 10999 returns false.
            if ((currentTimeStamp - START_VIDEO_SAMPLE_DURATION) >= SAMPLE_DURATION) {
                START_VIDEO_SAMPLE_DURATION = currentTimeStamp
                return true
            }
        }
        return false
    }

    private fun reset() {
        frameWidthAverage.clear()
        frameHeightAverage.clear()
        bufferJitterDelayAverage.clear()
        avSyncMsAvg.clear()
    }

    fun getCollectedSamples(forcePublish: Boolean): VideoAnalytics {
        if (forcePublish) {
            // Forcing builds a sample even if the interval has not elapsed, using wall-clock
            // milliseconds as the timestamp.
            shouldSample(System.currentTimeMillis().toDouble(), forcePublish)
        }

        return VideoAnalytics(
            null,
            subscribeVideoStatsSample.map { it.copy() },
            trackId,
            ssrc,
            "regular"
        )
    }

    fun add(
        framesReceived: Int,
        framesDropped: Long,
        framesDecoded: Long,
        pliCount: Number,
        nackCount: Number,
        frameWidth: Number,
        frameHeight: Number,
        jitterBufferEmittedCount: Number,
        jitterBufferDelay: Double
    ) {
        this.framesReceived = framesReceived.toFloat()
        this.framesDropped = framesDropped.toFloat()
        this.framesDecoded = framesDecoded.toFloat()

        frameWidthAverage.add(frameWidth.toInt())
        frameHeightAverage.add(frameHeight.toInt())

        // Stores the mean delay per emitted frame and skips the reading when the count is zero to
        // avoid dividing by zero. Example: 2.4 over 60 frames gives 0.04.
        if (jitterBufferEmittedCount.toInt() != 0) {
            bufferJitterDelayAverage.add(jitterBufferDelay / jitterBufferEmittedCount.toDouble())
        }

        // Cumulative values; shouldSample subtracts the last sample's totals.
        plicount = pliCount.toInt()
        this.nackCount = nackCount.toInt()
    }

    fun add(
        pauseCount: Long,
        freezeCount: Long,
        totalPausesDuration: Double,
        totalFreezesDuration: Double
    ) {
        // Cumulative totals from the stats report; per-sample counts and durations are derived in
        // shouldSample.
        this.pauseCount = pauseCount.toInt()
        this.freezeCount = freezeCount.toInt()
        this.totalPausesDuration = totalPausesDuration.toFloat()
        this.totalFreezesDuration = totalFreezesDuration.toFloat()
    }

    fun add(videoEstimatedPlayoutTimestamp: Double, peer: HMSPeer?, getAudioStats: (String) -> RTCStats?) {
        // A muted video or audio track records the sentinel, so that poll is left out of the AV
        // sync average.
        if (peer?.videoTrack != null && peer.videoTrack?.isMute() == true) {
            avSyncMsAvg.add(Long.MAX_VALUE)
        } else if (peer?.audioTrack != null && peer?.audioTrack?.isMute() == true) {
            avSyncMsAvg.add(Long.MAX_VALUE)
        } else {
            // Nothing is added when the peer is null or lacks either track.
            if (peer?.videoTrack != null && peer?.audioTrack != null && peer?.videoTrack?.isMute() == false && peer.audioTrack?.isMute() == false) {
                avSyncMsAvg.add(
                    getAudioStats(
                        peer?.audioTrack?.trackId ?: ""
                    )?.let { stats ->
                        ((stats.members["estimatedPlayoutTimestamp"] as? Double) ?: 0.0).toLong() -
                            (videoEstimatedPlayoutTimestamp.toLong())
                    } ?: Long.MAX_VALUE
                )
            }
        }
    }
}
