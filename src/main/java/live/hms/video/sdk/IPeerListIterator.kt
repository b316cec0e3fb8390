package live.hms.video.sdk

import live.hms.video.sdk.models.HMSNotifications
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.PeerListIteratorOptions

/**
 * Paged peer search: findPeers returns an iterator ID, and peerIteratorNext fetches further pages
 * with it.
 */
interface IPeerListIterator {
    /**
     * Based on query Params find peer will return the peers in the form of the iterator
     * @param peerListIteratorOptions, It contains all the filters ,which should be applied on search.
     * @param peerListResultListener, Callback of error and success.
     * */
    fun findPeers(
        peerListIteratorOptions: PeerListIteratorOptions,
        peerListResultListener: FindPeerListener
    )

    /**
     * Based on iteratorID and limit,  number of peers will be returned.
     * @param iteratorID, It will be received from find peer call.
     * @param limit, It will decide number of peers will be return as part of successfull Response
     * @param peerListResultListener, Callback of error and success.
     * */
    fun peerIteratorNext(
        iteratorID: String,
        limit: Int,
        peerListResultListener: FindPeerListener
    )


     /**
      * Maps notification peer models to HMSPeer, keeping the input order in a mutable list.
      */
     fun convertToHMSPeer(peers: List<HMSNotifications.Peer>): ArrayList<HMSPeer>


}
