// Stand-in for the 100ms room kit's entry point, which no registry serves. The video room and the
// pre-call diagnostic screens are not rebuilt: a launch is only logged.
package live.hms.roomkit.ui

import android.app.Activity
import android.util.Log

object HMSRoomKit {
    private const val TAG = "HMSRoomKit"

    fun launchPrebuilt(roomCode: String, activity: Activity, options: HMSPrebuiltOptions? = null) {
        Log.i(TAG, "Room kit not available: room code $roomCode for ${options?.userName}")
    }

    fun launchPrebuiltUsingAuthToken(token: String, activity: Activity, options: HMSPrebuiltOptions? = null) {
        Log.i(TAG, "Room kit not available: auth token join with $token for ${options?.userName}")
    }

    fun launchPreCallDiagnostic(activity: Activity) {
        Log.i(TAG, "Room kit not available: pre-call diagnostic")
    }
}
