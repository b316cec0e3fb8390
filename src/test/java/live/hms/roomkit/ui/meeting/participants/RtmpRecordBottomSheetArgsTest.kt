/*
 * Checks the navigation argument classes of two meeting bottom sheets: round trips through Bundle
 * and SavedStateHandle, required arguments, and defaults.
 */
package live.hms.roomkit.ui.meeting.participants

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtmpRecordBottomSheetArgsTest {

    @Test
    fun recordSheetArgsTravelInABundleAndRequireTheUrl() {
        val args = RtmpRecordBottomSheetArgs("https://app.example/meeting/abc-def")
        // Args are compared by value after a Bundle round trip and a SavedStateHandle round trip.
        assertEquals(args, RtmpRecordBottomSheetArgs.fromBundle(args.toBundle()))
        assertEquals(args, RtmpRecordBottomSheetArgs.fromSavedStateHandle(args.toSavedStateHandle()))
        // meetingToHlsUrl swaps the meeting path segment for preview, keeps the room code and
        // appends skip_preview=true.
        assertEquals(
            "https://app.example/preview/abc-def?skip_preview=true",
            RtmpRecordBottomSheetArgs.fromBundle(args.toBundle()).meetingUrl.meetingToHlsUrl()
        )

        // meetingUrl is required, so both a missing key and a null value throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { RtmpRecordBottomSheetArgs.fromBundle(Bundle()) }
        val nullUrl = Bundle().apply { putString("meetingUrl", null) }
        assertThrows(IllegalArgumentException::class.java) { RtmpRecordBottomSheetArgs.fromBundle(nullUrl) }
    }

    @Test
    fun roleChangeArgsFallBackToTheDefaultName() {
        val bundle = Bundle().apply {
            putString("remotePeerId", "peer-7")
            putStringArray("availableRoles", arrayOf("host", "guest"))
        }
        val args = BottomSheetRoleChangeFragmentArgs.fromBundle(bundle)
        // With no name given, the default is a string of two quote characters, not an empty
        // string.
        assertEquals("\"\"", args.remotePeerName)
        assertEquals(listOf("host", "guest"), args.availableRoles.toList())
        // availableRoles has no default, so removing it makes fromBundle throw.
        bundle.remove("availableRoles")
        assertThrows(IllegalArgumentException::class.java) { BottomSheetRoleChangeFragmentArgs.fromBundle(bundle) }
    }
}
