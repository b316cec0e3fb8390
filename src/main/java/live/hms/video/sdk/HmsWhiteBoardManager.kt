/*
 * Hands whiteboard state notifications to the store's interactivity center, if one is set, and
 * never produces SDK updates for the caller.
 */
package live.hms.video.sdk

import live.hms.video.sdk.managers.IManager
import live.hms.video.sdk.models.HMSNotifications
import live.hms.video.sdk.models.SDKUpdate

internal class HmsWhiteBoardManager(override val store: SDKStore) : IManager<HMSNotifications.WhiteboardInfo> {
    override fun manage(params: HMSNotifications.WhiteboardInfo): List<SDKUpdate> {
        val hmsInteractivityCenter = this.store.hmsInteractivityCenter

        // When the store has no interactivity center, the notification is dropped without error.
        hmsInteractivityCenter?.handleWhiteBoardStateNotification(params)

        return emptyList()

    }
}
