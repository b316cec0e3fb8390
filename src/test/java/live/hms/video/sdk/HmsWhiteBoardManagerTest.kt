/*
 * Feeds HmsWhiteBoardManager a started and then a stopped WhiteboardInfo notification for the same
 * board, and checks what reaches the listener on the store's interactivity center. manage returns
 * an empty result, while the listener gets exactly one Start and one Stop update. Ownership is
 * judged against the local peer: peer-1 matches it, so the started board is owned, while peer-2's
 * stop is not.
 */
package live.hms.video.sdk

import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSNotifications
import live.hms.video.whiteboard.HMSWhiteboardUpdate
import live.hms.video.whiteboard.HMSWhiteboardUpdateListener
import live.hms.video.whiteboard.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class HmsWhiteBoardManagerTest {

    @Test
    fun whiteboardStartsAndStopsThroughTheListener() {
        val localPeer = HMSLocalPeer("peer-1", "Coach", null)
        val store = SDKStore(localPeer)
        val updates = mutableListOf<HMSWhiteboardUpdate>()
        store.hmsInteractivityCenter.whiteboardUpdateListener = HMSWhiteboardUpdateListener { updates.add(it) }
        val manager = HmsWhiteBoardManager(store)

        val started = manager.manage(HMSNotifications.WhiteboardInfo("wb-1", "Plan", "peer-1", "https://board.example/wb-1", "started"))
        manager.manage(HMSNotifications.WhiteboardInfo("wb-1", "Plan", "peer-2", "https://board.example/wb-1", "stopped"))

        assertTrue(started.isEmpty())
        val start = (updates[0] as HMSWhiteboardUpdate.Start).hmsWhiteboard
        assertEquals(State.Started, start.state)
        assertSame(localPeer, start.owner)
        assertTrue(start.isOwner)
        val stop = (updates[1] as HMSWhiteboardUpdate.Stop).hmsWhiteboard
        assertEquals(State.Stopped, stop.state)
        assertEquals(false, stop.isOwner)
        assertEquals(2, updates.size)
    }
}
