package live.hms.video.sdk

import live.hms.video.sdk.models.FindPeerResponse

/**
 * Listener for findPeers and peerIteratorNext results; failures arrive through IErrorListener.
 */
interface FindPeerListener: IErrorListener {


    /**
     * Method will return the result of search peers
     * */
    fun onResult(result: FindPeerResponse)
}
