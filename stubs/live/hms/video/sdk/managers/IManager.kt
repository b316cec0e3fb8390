// Stand-in for the 100ms SDK's IManager, which no registry serves.
package live.hms.video.sdk.managers

import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.models.SDKUpdate

interface IManager<T> {
    val store: SDKStore

    fun manage(params: T): List<SDKUpdate>
}
