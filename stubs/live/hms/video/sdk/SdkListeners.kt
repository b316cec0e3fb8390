// Stand-ins for the 100ms SDK's listener interfaces and plugin timing object, which no registry
// serves.
package live.hms.video.sdk

import live.hms.video.error.HMSException
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest
import live.hms.video.media.tracks.HMSTrack
import org.webrtc.VideoFrame

interface IErrorListener {
    fun onError(error: HMSException)
}

interface RequestPermissionInterface {
    fun onPermissionsRequested(permissions: List<String>) {}
}

interface HMSUpdateListener : IErrorListener {
    fun onJoin(room: HMSRoom)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom)
    fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer)
    fun onMessageReceived(message: HMSMessage)
    fun onReconnecting(error: HMSException)
    fun onRoleChangeRequest(request: HMSRoleChangeRequest)
    fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest)
}

object ProcessTimeVariables {
    var timeTakenWithoutML: Long = 0L
}

interface HMSPluginResultListener {
    fun onOutputResult(videoFrame: VideoFrame)
    fun onTimeTaken(variables: ProcessTimeVariables)
}
