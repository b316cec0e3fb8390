// Stand-in for the 100ms SDK's analytics events, which no registry serves: AnalyticsEvent and the
// factory of the noise-cancellation events.
package live.hms.video.events

data class AnalyticsEvent(val name: String, val properties: Map<String, Any>)

object AnalyticsEventFactory {
    fun noiseCancellationStats(enabled: Boolean) =
        AnalyticsEvent(if (enabled) "noise.cancellation.enabled" else "noise.cancellation.disabled", emptyMap())

    fun noiseCancellationStats(duration: Long) =
        AnalyticsEvent("noise.cancellation.duration", mapOf("duration_ms" to duration))
}
