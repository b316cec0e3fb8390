// Stand-in for the 100ms SDK's QualityLimitationReasons, which no registry serves: the seconds a
// publish track was limited by bandwidth and by CPU.
package live.hms.video.connection.degredation

data class QualityLimitationReasons(val bandWidth: Double?, val cpu: Double?)
