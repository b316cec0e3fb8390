/*
 * Local and remote ICE candidates of a selected pair; both stay null until set internally.
 */
package live.hms.video.diagnostics.models

import org.webrtc.IceCandidate

class IceCandidatePair {
    var local: IceCandidate? = null
        internal set

    var remote: IceCandidate? = null
        internal set

    override fun toString(): String {
        return "IceCandidatePair(local=$local, remote=$remote)"
    }
}
