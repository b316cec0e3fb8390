/*
 * One raw peer entry from a search reply, mapped by Gson. toPeer turns it into an SDK peer using
 * the store's local peer ID and role table.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.models.role.HMSRole

data class SearchPeerResponse(
    @SerializedName("peer_id") val peerId: String?,
    @SerializedName("role") val role: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: HMSPeerType?
) {

    /**
     * Returns null when peerId is null. A match with the local peer ID returns the store's local
     * peer object. Otherwise a new remote peer is returned only if the role name is found in the
     * roles map.
     */
    fun toPeer(store: SDKStore): HMSPeer? {
        peerId?.let { peerId ->
            val localPeerId = store.getLocalPeerId()
            val isLocalPeer = peerId == localPeerId
            val role: HMSRole? = store.getRolesMap()[this.role]
            // The local check comes first, so the local peer is returned even if its role name is
            // not in the map.
            return if (isLocalPeer) {
                val localPeer: HMSLocalPeer = store.getLocalPeer()
                localPeer
            } else if (role != null) {
                // Built from the ID, name and role only; the other constructor arguments are
                // fixed, and a missing type becomes REGULAR.
                val remotePeer: HMSRemotePeer =
                    HMSRemotePeer(
                        peerId,
                        null,
                        name,
                        role,
                        0L,
                        null,
                        type ?: HMSPeerType.REGULAR
                    )
                remotePeer
            } else {
                null
            }
        }
        return null
    }
}
