// Stand-ins for the 100ms SDK's room, peer, notification and transcription models, which no
// registry serves.
package live.hms.video.sdk.models

import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.role.HMSRole

open class HMSPeer(
    val peerId: String,
    val name: String,
    val role: HMSRole?,
    open val videoTrack: HMSVideoTrack? = null,
    val audioTrack: HMSAudioTrack? = null
)

class HMSLocalPeer(
    peerId: String,
    name: String,
    role: HMSRole?,
    override val videoTrack: HMSLocalVideoTrack? = null,
    audioTrack: HMSAudioTrack? = null
) : HMSPeer(peerId, name, role, videoTrack, audioTrack)

/**
 * customerUserId, joinedAt, metadata and type are taken but not kept, while the 100ms peer exposes
 * them as properties.
 */
class HMSRemotePeer(
    peerId: String,
    customerUserId: String?,
    name: String,
    role: HMSRole,
    joinedAt: Long,
    metadata: String?,
    type: HMSPeerType
) : HMSPeer(peerId, name, role)

enum class HMSPeerType { REGULAR, SIP }

data class HMSConfig(val username: String, val authtoken: String?)

class HMSRoom(val roomId: String)

class HMSMessage

class HMSRoleChangeRequest

class PeerListIteratorOptions

class FindPeerResponse

class SDKUpdate

enum class TranscriptionsMode { CAPTION }

enum class TranscriptionState { INITIALISED, STARTED, STOPPED, FAILED }

data class OnTranscriptionError(val code: Int?, val message: String?)

object HMSNotifications {
    data class Peer(val peerId: String)

    data class WhiteboardInfo(val id: String, val title: String?, val owner: String?, val url: String, val state: String)

    data class OnTranscriptionUpdate(
        val error: OnTranscriptionError?,
        val startedAt: Long?,
        val stoppedAt: Long?,
        val updatedAt: Long?,
        val initialisedAt: Long?,
        val state: TranscriptionState?,
        val mode: TranscriptionsMode?,
        val peer: Peer?
    )
}
