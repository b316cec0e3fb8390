// Stand-in for the 100ms SDK's SDKDelegate, which no registry serves. No video room, camera or
// audio device is driven: join() walks the diagnostic transport through the stages of a
// connection to a local stand-in room, then reports the join.
package live.hms.video.sdk

import java.util.UUID
import live.hms.video.connection.stats.HMSStatsObserver
import live.hms.video.diagnostics.ITransportListener
import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSRoom

class SDKDelegate {
    private var diagnosticListener: ITransportListener? = null

    fun startAudioManager() {}

    fun getLocalVideoTrack(): HMSLocalVideoTrack = HMSLocalVideoTrack(UUID.randomUUID().toString())

    internal fun addDiagnosticListener(listener: ITransportListener) {
        diagnosticListener = listener
    }

    fun addStatsObserver(observer: HMSStatsObserver) {}

    fun join(config: HMSConfig, listener: HMSUpdateListener) {
        if (config.authtoken.isNullOrBlank()) {
            listener.onError(HMSException("Join needs an auth token", ErrorFactory.Action.DIAGNOSTICS.name, true))
            return
        }
        val roomId = UUID.randomUUID().toString()
        diagnosticListener?.apply {
            onInitFetched()
            onWebSocketConnected("local://hms-stand-in/$roomId")
            onMediaCaptured()
            onICEConnected(true)
            onICEConnected(false)
            onMediaPublished()
        }
        listener.onJoin(HMSRoom(roomId))
    }

    fun leave() {
        diagnosticListener?.onCompleted()
        diagnosticListener = null
    }
}
