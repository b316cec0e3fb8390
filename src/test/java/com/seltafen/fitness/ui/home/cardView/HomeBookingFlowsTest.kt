/*
 * Covers the booking paths that the home dashboard starts. startHome extends the plan's end date,
 * reloads the user and opens HomeActivity. The service helper builds a service that differs only
 * in its legacy flag: a non-legacy service opens its detail page, and a legacy one goes through
 * the slot picker. With a monthly plan bought, a booked slot shows a dialog and writes one
 * booking. Without such a plan, the same booking starts plan purchase instead. The intro-call test
 * books with the second trainer, then moves the booking to now and joins its room, checking the
 * log line for the room id.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellGcSlotsBinding
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.databinding.FragmentIntroBinding
import com.seltafen.fitness.databinding.FragmentStaffListBinding
import com.seltafen.fitness.databinding.GroupClassSlotsBottomSheetBinding
import com.seltafen.fitness.groupClasses.fragments.ServicesDetailFragment
import com.seltafen.fitness.intro.fragments.IntroFragment
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.staff.StaffListFragment
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.firebase.Timestamp
import org.robolectric.shadows.ShadowLog
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class HomeBookingFlowsTest : AppTestBase() {

    /**
     * Extends endDate 20 days past today and reloads the user before opening the home activity, so
     * every test that uses it starts from the same profile state.
     */
    private fun startHome(): ActivityController<HomeActivity> {
        store.document("user_profiles/northside-fit:ava")
            .update("endDate", DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), 20)))
        UserRepository.getCurrent()
        idle()
        return open(HomeActivity::class.java)
    }

    /**
     * Only the legacy flag varies; the id "pt-session" is what the detail page and the purchase
     * intent are checked against.
     */
    private fun service(legacy: Boolean) = ServiceMetaCell(DesignType.TextBelowImage, "pt-session", "Personal training", null, legacy, null, 45, 0f, null, null)

    /** A legacy service books with the user's trainer: the slot picker, then its first slot. */
    private fun bookFirstSlot(pager: HomePagerFragment) {
        pager.onServiceSelect(service(legacy = true))
        // The slot picker must be attached before the pager's location-to-slots map is read.
        await { pager.childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>().firstOrNull() }
        // Takes the first location and its first day's first slot; the !! assumes that day carries
        // a slot list.
        val (location, days) = pager.getLocationToSlotsMap().entries.first()
        pager.onSlotSelected(location, days.first().slotList!!.first())
        pager.onSlotPickerPrimaryIntent()
    }

    @Test
    fun eachBookingStepOfTheDashboardOpensItsScreen() {
        // With a monthly plan bought, the legacy booking goes through; the purchase test below
        // omits this and gets a purchase screen instead.
        buyMonthly()
        val controller = startHome()
        val activity = controller.get()
        val fm = activity.supportFragmentManager
        val pager = await { fm.findFragmentById(R.id.fl_content) as? HomePagerFragment }
        // A lambda, so each check re-reads whichever fragment currently fills the overlay frame.
        val overlay = { fm.findFragmentById(R.id.fl_content_overlay) }

        // a service picked from the services list: with its own page it opens it
        pager.onServiceSelect(service(legacy = false))
        assertEquals("pt-session", (await { overlay() as? ServicesDetailFragment }).requireArguments().getString(ServicesDetailFragment.KeyServiceId))
        // Popping the overlay before the next step means the next await cannot match the previous
        // screen.
        fm.popBackStackImmediate()

        // an intro call with two trainers asks for the trainer first
        pager.viewModel.initIntroBooking()
        await { overlay() as? StaffListFragment }
        fm.popBackStackImmediate()

        // a legacy service booked in a slot shows the booked dialog
        bookFirstSlot(pager)
        // Success shows the booked dialog, closes the picker and leaves exactly one booking
        // document.
        assertTrue(await { fm.findFragmentByTag(DialogPopup.TAG) as? DialogPopup }.dialog!!.isShowing)
        assertTrue(pager.childFragmentManager.fragments.none { it is SlotPickerBottomSheetFragment })
        assertEquals(1, store.collection("companies/northside-fit/bookings").get().result.size())
    }

    @Test
    fun bookingAServiceWithoutAPlanThatGivesItOpensThePurchaseOfThosePlans() {
        // No plan is bought here, so the booked slot must not be saved.
        val controller = startHome()
        val activity = controller.get()
        bookFirstSlot(await { activity.supportFragmentManager.findFragmentById(R.id.fl_content) as? HomePagerFragment })

        val started = mutableListOf<Intent>()
        val purchase = await {
            // Draining nextStartedActivity into the shared list keeps intents that were popped on
            // an earlier await attempt, so a purchase intent started before a retry is still
            // found.
            generateSequence { shadowOf(activity).nextStartedActivity }.toCollection(started)
                .firstOrNull { it.component?.className == PlanPurchaseActivity::class.java.name }
        }
        // The purchase screen receives only the plans that give this service, and the service id
        // as bundleInstanceId.
        assertEquals(listOf("pack-monthly"), purchase.getStringArrayListExtra("planIdList"))
        assertEquals("pt-session", purchase.getStringExtra("bundleInstanceId"))
        assertEquals(0, store.collection("companies/northside-fit/bookings").get().result.size())
    }

    @Test
    fun anIntroCallWithTwoTrainersListsBothAndBooksTheCallLengthTheAppSays() {
        // Without startHome's endDate update, the content frame holds the IntroFragment.
        val activity = open(HomeActivity::class.java).get()
        val intro = await { activity.supportFragmentManager.findFragmentById(R.id.fl_content) as? IntroFragment }
        val cards = FragmentIntroBinding.bind(intro.requireView()).recyclerView
        // Searches the intro screen's card rows for the one whose texts include "Connect with your
        // coach"; its tvCta child starts the intro booking.
        val connect = await { cards.rows(8000).firstOrNull { "Connect with your coach" in texts(it) } }
        connect.findViewById<View>(R.id.tvCta)!!.performClick()

        val staff = await { activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as? StaffListFragment }
        val rows = FragmentStaffListBinding.bind(staff.requireView()).recyclerView
        // The row names are read only after the adapter holds both trainers.
        waitFor { rows.adapter?.itemCount == 2 }
        assertEquals(listOf("Maya Brooks", "Sam Rivera"), rows.rows().map { CellImageWithTextsBinding.bind(it).tvTextMiddle.text.toString() })
        // The second row is Sam Rivera, whose id coach-sam must end up on the booking.
        rows.rows()[1].performClick()

        // Here the slot picker is a child of the intro fragment, not of the home pager.
        val sheet = await { intro.childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>().firstOrNull()?.view }
        val picker = GroupClassSlotsBottomSheetBinding.bind(sheet)
        // Picks the first chip of the first slot row, then books it with btBook.
        CellGcSlotsBinding.bind(picker.rvSlots.rows().first()).cgSlots.getChildAt(0).performClick()
        picker.btBook.performClick()
        val bookings = store.collection("companies/northside-fit/bookings")
        waitFor { !bookings.get().result.isEmpty }
        val booking = bookings.get().result.documents.single()
        // The stored duration is 20 minutes, the intro call length, with the service and trainer
        // the user picked.
        assertEquals(listOf("intro", "coach-sam", 20L), listOf(booking["service"], booking["trainerId"], booking["duration"]))

        // its time comes: the call's card on the intro screen opens it, and Join enters the booking's 100ms room
        bookings.document(booking.id).update("time", Timestamp.now())
        // The log is cleared after going online, so only log lines from this join can match.
        online()
        ShadowLog.clear()
        tap(await { cards.rows(8000).firstOrNull { "Video call" in texts(it) } }, "Video call")
        joinSession(activity)
        waitFor { ShadowLog.getLogs().any { it.msg.contains("auth token join") } }
        // The room id joins the booking id, the company and the user id.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("auth token join with local-room:${booking.id}:northside-fit:ava") })
    }
}
