package live.hms.video.sdk.listeners

import live.hms.video.sdk.IErrorListener
import live.hms.video.sdk.models.HMSPeer

/**
 * Success callback carrying the list of matching peers; errors go through IErrorListener.
 */
interface PeerListResultListener:IErrorListener {
    /**
     * Method will return the success peer response
     * */
    fun onSuccess(result: ArrayList<HMSPeer>)
}
