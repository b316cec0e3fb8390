/*
 * Holds the outcome of a connectivity check, made up of signalling, media server and device
 * reports plus collected errors. Code outside the module can read the fields but not reassign
 * them, while the SDK fills them in as the check runs.
 */
package live.hms.video.diagnostics.models

import live.hms.video.error.HMSException

class ConnectivityCheckResult {
    var testTimestamp: Long? = null
        internal set

    /**
     * Stays STARTING until a state update sets it.
     */
    var connectivityState: ConnectivityState = ConnectivityState.STARTING
        internal set

    /**
     * Internal and left out of toString, as are the two ICE flags below.
     */
    internal val networkQualityValues = mutableListOf<Float>()

    internal var isPublishICEConnected = false
    internal var isSubscribeICEConnected = false
    
    val signallingReport = SignallingReport()

    val mediaServerReport = MediaServerReport()

    val deviceTestReport = DeviceTestReport()

    val errors = mutableListOf<HMSException>()

    override fun toString(): String {
        return "ConnectivityCheckResult(" +
                "testTimestamp=$testTimestamp," +
                " connectivityState=$connectivityState," +
                " signallingReport=$signallingReport," +
                " mediaServerReport=$mediaServerReport," +
                " deviceTestReport=$deviceTestReport," +
                " errors=$errors)"
    }
}
