// Stand-in for the 100ms SDK's interactivity center, which no registry serves: turns whiteboard
// notifications into start and stop updates for the registered listener.
package live.hms.video.interactivity

import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.models.HMSNotifications
import live.hms.video.whiteboard.HMSWhiteboard
import live.hms.video.whiteboard.HMSWhiteboardUpdate
import live.hms.video.whiteboard.HMSWhiteboardUpdateListener
import live.hms.video.whiteboard.State

class HmsInteractivityCenter(private val store: SDKStore) {
    var whiteboardUpdateListener: HMSWhiteboardUpdateListener? = null

    fun handleWhiteBoardStateNotification(info: HMSNotifications.WhiteboardInfo) {
        val started = info.state == "started"
        val whiteboard = HMSWhiteboard(
            id = info.id,
            title = info.title,
            owner = info.owner?.let { store.getPeerById(it) },
            isOwner = info.owner == store.getLocalPeerId(),
            url = info.url,
            state = if (started) State.Started else State.Stopped
        )
        whiteboardUpdateListener?.onUpdate(
            if (started) HMSWhiteboardUpdate.Start(whiteboard) else HMSWhiteboardUpdate.Stop(whiteboard)
        )
    }
}
