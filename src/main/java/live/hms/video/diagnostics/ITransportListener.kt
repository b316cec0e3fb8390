/*
 * Internal callbacks through which the transport reports each stage of a connectivity check:
 * signalling websocket and init, ICE connection and candidates per publish or subscribe side,
 * media capture and publish, network quality and errors.
 */
package live.hms.video.diagnostics

import live.hms.video.error.HMSException

import org.webrtc.CandidatePairChangeEvent
import org.webrtc.IceCandidate

internal interface ITransportListener {
    fun onWebSocketConnected(websocketUrl: String)

    fun onInitFetched()

    // data coming in from the signalling server
    fun onICEConnected(isPublish: Boolean)

    fun onError(error: HMSException)

    fun onCompleted()

    // Peer connection client emitters
    fun onIceCandidate(candidate: IceCandidate, isPublish: Boolean)

    fun onMediaCaptured()

    fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent, isPublish: Boolean)

    fun onMediaPublished()

    fun onNetworkQuality(quality: Int)
}
