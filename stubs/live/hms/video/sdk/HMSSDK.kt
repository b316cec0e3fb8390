// Stand-in for the 100ms SDK's HMSSDK, which no registry serves. No room is joined, so there is no
// local peer.
package live.hms.video.sdk

import android.content.Context
import live.hms.video.sdk.models.HMSLocalPeer

class HMSSDK(private val context: Context) {
    fun getApplicationContext(): Context = context.applicationContext

    fun getLocalPeer(): HMSLocalPeer? = null
}
