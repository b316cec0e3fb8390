// Stand-in for the 100ms room kit's generated NavGraphDirections, which no registry serves: the
// graph-wide action to the poll display screen, carrying the poll id.
package live.hms.roomkit

import android.os.Bundle
import androidx.navigation.NavDirections

class NavGraphDirections private constructor() {
    private data class ActionGlobalPollDisplayFragment(val pollId: String) : NavDirections {
        override val actionId: Int = R.id.action_global_pollDisplayFragment

        override val arguments: Bundle
            get() = Bundle().apply { putString("pollId", pollId) }
    }

    companion object {
        fun actionGlobalPollDisplayFragment(pollId: String): NavDirections = ActionGlobalPollDisplayFragment(pollId)
    }
}
