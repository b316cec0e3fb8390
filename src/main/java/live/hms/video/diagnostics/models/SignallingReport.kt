/*
 * Records whether the signalling websocket and the init step connected, and which websocket URL
 * was used.
 */
package live.hms.video.diagnostics.models

class SignallingReport {
    var isConnected = false
        internal set
    var isInitConnected = false
        internal set
    var websocketUrl: String? = null
        internal set

    override fun toString(): String {
        return "SignallingReport(isConnected=$isConnected, isInitConnected=$isInitConnected, websocketUrl=$websocketUrl)"
    }

}
