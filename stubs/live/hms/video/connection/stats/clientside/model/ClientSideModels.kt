// Stand-ins for the 100ms SDK's client-side stats models that the samplers build, which no
// registry serves.
package live.hms.video.connection.stats.clientside.model

interface PublishBaseSamples {
    val timestamp: Long
    val avgRoundTripTimeMs: Int
    val avgJitterMs: Float
    val totalPacketsLost: Long
    val avgBitrateBps: Long
    val avgAvailableOutgoingBitrateBps: Long
}

interface VideoSubscribeBaseSample {
    val timestamp: Long
    val avg_frames_received_per_sec: Float
    val avg_frames_dropped_per_sec: Float
    val avg_frames_decoded_per_sec: Float
    val total_pli_count: Int
    val total_nack_count: Int
    val avg_av_sync_ms: Int
    val frame_width: Int
    val frame_height: Int
    val pause_count: Int
    val pause_duration_seconds: Float
    val freeze_count: Int
    val freeze_duration_seconds: Float
    val avg_jitter_buffer_delay: Float
}

data class AudioSamplesPublish(
    val timeStampMs: Long,
    val avgRTTMs: Int,
    val avgJitterMs: Float,
    val avgPacketsLost: Long,
    val avgBitRate: Long,
    val avgAvailableOutgoingBitRate: Long
)

data class AudioSamplesSubscribe(
    val timestamp: Long,
    val audio_level: Long,
    val audio_concealed_samples: Long,
    val audio_total_samples_received: Long,
    val audio_concealment_events: Long,
    val fec_packets_discarded: Long,
    val fec_packets_received: Long,
    val total_samples_duration: Float,
    val total_packets_received: Long,
    val total_packets_lost: Long,
    val jitter_buffer_delay: Double
)

data class QualityLimitation(val bandwidth: Float, val cpu: Float)

data class Size(val width: Int, val height: Int)

data class AudioAnalytics(val metrics: List<Any>, val trackId: String, val ssrc: String, val render_type: String)

data class VideoAnalytics(val rid: String?, val samples: List<Any>, val trackId: String, val ssrc: String, val source: String)
