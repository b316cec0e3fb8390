// Stand-ins for the 100ms SDK's stats report and observer, which no registry serves.
package live.hms.video.connection.stats

class HMSRTCStatsReport

interface HMSStatsObserver {
    fun onRTCStats(rtcStats: HMSRTCStatsReport)
}
