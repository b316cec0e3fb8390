/*
 * Wraps one page of search results with the SDK store, so raw entries can be turned into peer
 * objects on demand. The secondary constructor copies the Gson page field by field.
 */
package live.hms.video.sdk.models

import live.hms.video.sdk.SDKStore

class PeerSearchResponse(
    private val store: SDKStore,
    private val _peers: List<SearchPeerResponse>,
    val eof: Boolean,
    val offset: Long,
    val count: Long,
    val limit: Int
) {
    constructor(
        sdkStore: SDKStore,
        peerNameSearchResponse: PeerNameSearchResponse
    ) : this(
        sdkStore,
        peerNameSearchResponse.peers,
        peerNameSearchResponse.eof,
        peerNameSearchResponse.offset,
        peerNameSearchResponse.count,
        peerNameSearchResponse.limit
    )

    /**
     * Built lazily on first read, so it uses the store's local peer and roles as they are at that
     * moment, not at construction.
     */
    val peers: List<HMSPeer> by lazy {
        // Entries whose toPeer returns null are dropped. For example, three entries where one has
        // no peer_id give a list of two.
        _peers.mapNotNull { it.toPeer(store) }
    }
}
