/*
 * Records media server connectivity for a check, kept separately for the publish and subscribe
 * connections: ICE connected flags, gathered candidates, selected candidate pair, stats and a
 * quality score.
 */
package live.hms.video.diagnostics.models

import live.hms.video.connection.stats.HMSRTCStatsReport

import org.webrtc.IceCandidate

class MediaServerReport {
    var isPublishICEConnected = false
        internal set
    var isSubcribeICEConnected = false
        internal set
    var stats: HMSRTCStatsReport? = null
        internal set

    var connectionQualityScore: Float? = null
        internal set

    /**
     * These lists have no setter and are typed MutableList, so their contents change in place
     * while the list object stays the same.
     */
    val publishIceCandidatesGathered: MutableList<IceCandidate> = mutableListOf()
    val subscribeIceCandidatesGathered: MutableList<IceCandidate> = mutableListOf()

    /**
     * Starts as an empty pair rather than null, so readers check only the pair's candidates for
     * null.
     */
    var publishICECandidatePairSelected: IceCandidatePair = IceCandidatePair()
        internal set
    var subscribeICECandidatePairSelected: IceCandidatePair = IceCandidatePair()
        internal set

    override fun toString(): String {
        return "MediaServerReport(isPublishICEConnected=$isPublishICEConnected, isSubcribeICEConnected=$isSubcribeICEConnected, stats=$stats, connectionQualityScore=$connectionQualityScore, publishIceCandidatesGathered=$publishIceCandidatesGathered, subscribeIceCandidatesGathered=$subscribeIceCandidatesGathered, publishICECandidatePairSelected=$publishICECandidatePairSelected, subscribeICECandidatePairSelected=$subscribeICECandidatePairSelected)"
    }
}
