// Stand-ins for the 100ms SDK's connectivity states and device test report, which no registry
// serves.
package live.hms.video.diagnostics.models

enum class ConnectivityState {
    STARTING, INIT_FETCHED, SIGNAL_CONNECTED, ICE_ESTABLISHED, MEDIA_CAPTURED, MEDIA_PUBLISHED, COMPLETED
}

class DeviceTestReport {
    val videoInputReport = DeviceReport()
    val audioInputReport = DeviceReport()
    val audioOutputReport = DeviceReport()

    override fun toString() =
        "DeviceTestReport(videoInputReport=$videoInputReport, audioInputReport=$audioInputReport, audioOutputReport=$audioOutputReport)"
}

class DeviceReport {
    var passed: Boolean? = null

    override fun toString() = "DeviceReport(passed=$passed)"
}
