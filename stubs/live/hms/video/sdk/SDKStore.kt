// Stand-in for the 100ms SDK's SDKStore, which no registry serves: the local peer, the remote
// peers and roles known to the room, and its interactivity center.
package live.hms.video.sdk

import live.hms.video.interactivity.HmsInteractivityCenter
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole

class SDKStore(private val localPeer: HMSLocalPeer) {
    val remotePeers = mutableMapOf<String, HMSPeer>()
    val roles = mutableMapOf<String, HMSRole>()
    val hmsInteractivityCenter = HmsInteractivityCenter(this)

    fun getLocalPeer(): HMSLocalPeer = localPeer

    fun getLocalPeerId(): String = localPeer.peerId

    fun getRolesMap(): Map<String, HMSRole> = roles

    fun getPeerById(peerId: String): HMSPeer? = if (peerId == localPeer.peerId) localPeer else remotePeers[peerId]
}
