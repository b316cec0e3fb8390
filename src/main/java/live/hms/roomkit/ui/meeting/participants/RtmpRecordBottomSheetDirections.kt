/*
 * Delegates, from this bottom sheet, the global poll-display navigation action to
 * NavGraphDirections with the given poll id.
 */
package live.hms.roomkit.ui.meeting.participants

import androidx.navigation.NavDirections
import live.hms.roomkit.NavGraphDirections

class RtmpRecordBottomSheetDirections private constructor() {
    companion object {
        fun actionGlobalPollDisplayFragment(pollId: String): NavDirections =
                NavGraphDirections.actionGlobalPollDisplayFragment(pollId)
    }
}
