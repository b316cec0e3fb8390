/*
 * Picks one of four screens for the container view from the launch Intent's extras, clearing the
 * back stack each time, and later adds a booking screen when a staff member is picked. onCreate
 * reads every flag once: booking_available wins over booking_history, and with neither set the
 * booking screen opens. An activity result with one exact request/result code pair raises a dialog
 * that leads to the app settings. finish plays a slide-out transition.
 */
package com.seltafen.fitness.ui.livesession

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.databinding.ActivityLiveSessionBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.view.AbstractLiveSessionActivity
import com.seltafen.fitness.modules.staff.StaffMetaCell
import com.seltafen.fitness.staff.OnStaffHandler
import com.seltafen.fitness.support.extension.openAppSetting
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.livesession.fragment.BookSessionFragment
import com.seltafen.fitness.ui.livesession.fragment.LiveSessionHistoryFragment
import com.seltafen.fitness.ui.livesession.fragment.LiveSessionUpcomingFragment
import com.seltafen.fitness.ui.livesession.fragment.LiveSessionUpcomingListFragment
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.core.BookingRepository

class LiveSessionActivity : AbstractLiveSessionActivity<ActivityLiveSessionBinding>(),
    FragmentNavigation, OnStaffHandler {

    /**
     * Extra keys read from the launching Intent; senders must use these exact strings, and a
     * missing boolean extra reads as false.
     */
    companion object {
        const val KeyServiceId = "KeyServiceId"
        const val BOOKING_AVAILABLE = "booking_available"
        const val BOOKING_HISTORY = "booking_history"
        const val BOOKING_ID = "booking_id"
        const val CAN_JOIN_SESSION_DIRECTLY = "can_join"
        const val ONE_TO_ONE_BOOKING_ONLY = "one_to_one_booking_only"
    }

    override fun statusBarParsedColor() = Colors.bg.default
    override fun navigationBarParsedColor() = Colors.bg.default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            val bookingAvailable = it.getBooleanExtra(BOOKING_AVAILABLE, false)
            val bookingId = it.getStringExtra(BOOKING_ID)
            val canJoin = it.getBooleanExtra(CAN_JOIN_SESSION_DIRECTLY, false)
            val bookingHistory = it.getBooleanExtra(BOOKING_HISTORY, false)
            val oneToOneBookingOnly = it.getBooleanExtra(ONE_TO_ONE_BOOKING_ONLY, false)
            // With booking_available set, a null or empty booking_id opens the upcoming list,
            // while an id such as "abc" opens the upcoming screen for that booking.
            if (bookingAvailable)
                if (bookingId.isNullOrEmpty()) openUpcomingBookingListFragment(oneToOneBookingOnly) else openUpcomingFragment(bookingId, canJoin)
            else if (bookingHistory) openHistoryFragment() else openBookingFragment()
        }
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityLiveSessionBinding {
        return ActivityLiveSessionBinding.inflate(inflater)
    }

    private fun openBookingFragment() {
        intent?.getStringExtra(KeyServiceId)?.let {
            // A blank service id such as " " becomes null, so the booking screen gets no service
            // id rather than whitespace.
            it.ifBlank { null }
        }.let { startWithClearBackStack(this, R.id.container, BookSessionFragment.newInstance(it, null)) }
    }

    private fun openHistoryFragment() {
        startWithClearBackStack(
            this,
            R.id.container,
            LiveSessionHistoryFragment.newInstance()
        )
    }

    private fun openUpcomingFragment(bookingId: String?, canJoinLiveSessionDirectly: Boolean = false) {
        // From onCreate the id is always non-empty, so the repository lookup is reached only when
        // null is passed. In that case the latest upcoming booking must exist, or the booking
        // screen opens instead.
        if (bookingId != null || BookingRepository.getLatestUpcomingBooking() != null) startWithClearBackStack(
            this,
            R.id.container,
            LiveSessionUpcomingFragment.newInstance(bookingId, canJoinLiveSessionDirectly)
        ) else openBookingFragment()
    }

    private fun openUpcomingBookingListFragment(oneToOneBookingOnly: Boolean) {
        startWithClearBackStack(
            this,
            R.id.container,
            LiveSessionUpcomingListFragment.newInstance(oneToOneBookingOnly)
        )
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the base handling, so the dialog check adds to the inherited result
        // processing rather than replacing it.
        checkHMSResultIfAvailable(requestCode, resultCode)
    }

    // Offers to open the app settings for this HMS request/result pair.
    private fun checkHMSResultIfAvailable(requestCode: Int, resultCode: Int) {
        // Both codes must match exactly, and any other pair is ignored. The dialog cannot be
        // dismissed by cancelling, so the user must choose a button. Cancel closes it with no
        // action.
        if (requestCode == 78466 && resultCode == 78471)
            // Title and message go through keyToString with a string resource, while the button
            // labels use getString directly.
            DialogPopup.setTitle(keyToString("enablePermissions", com.seltafen.fitness.ui.R.string.enablePermissions))
                .setMessage(keyToString("enablePermissionsMessage", com.seltafen.fitness.ui.R.string.enablePermissionsMessage))
                .isCancellable(false)
                .setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.openSettings)) {
                    openAppSetting()
                }
                .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.cancel)) {
                }
                .show(supportFragmentManager)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide transition applies to this activity as it closes.
        overridePendingTransition(com.seltafen.fitness.R.anim.slide_in_from_left, com.seltafen.fitness.R.anim.slide_out_to_right)
    }

    override fun onStaffSelected(cell: StaffMetaCell) {
        // Unlike the other screens, this adds the booking screen for the picked staff id with the
        // "intro" argument. It neither clears the back stack nor records an entry on it.
        addFragments(
            this,
            BookSessionFragment.newInstance("intro", cell.id), R.id.container,
            isAnimated = true,
            isBack = true,
            addToBackStack = false,
            shouldAddAnimation = true
        )
    }
}
