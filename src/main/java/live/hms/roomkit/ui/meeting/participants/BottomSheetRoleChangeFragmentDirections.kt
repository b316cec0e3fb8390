/*
 * Offers the sheet's single outgoing action, passing the poll id straight to the graph-wide poll
 * display action.
 */
package live.hms.roomkit.ui.meeting.participants

import androidx.navigation.NavDirections
import live.hms.roomkit.NavGraphDirections

class BottomSheetRoleChangeFragmentDirections private constructor() {
  companion object {
    fun actionGlobalPollDisplayFragment(pollId: String): NavDirections =
        NavGraphDirections.actionGlobalPollDisplayFragment(pollId)
  }
}
