package live.hms.video.diagnostics

import live.hms.video.diagnostics.models.ConnectivityCheckResult
import live.hms.video.diagnostics.models.ConnectivityState

/** Interface to listen to the connectivity check status updates and result */
interface ConnectivityCheckListener {
    /**
     * this is called when the state of the connectivity check call changes
     */
    fun onConnectivityStateChanged(state: ConnectivityState)

    /**
     * this is called when the check is completed, either due to an error or finishing gracefully
     */
    fun onCompleted(result: ConnectivityCheckResult)
}
