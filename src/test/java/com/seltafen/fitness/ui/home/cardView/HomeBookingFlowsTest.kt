package com.seltafen.fitness.ui.home.cardView

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.fitness.groupClasses.fragments.ServicesDetailFragment
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.staff.StaffListFragment
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBookingFlowsTest {

    private fun <T> await(read: () -> T?): T {
        val until = System.currentTimeMillis() + 10_000
        while (read() == null && System.currentTimeMillis() < until) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        return read()!!
    }

    @Test
    fun eachBookingStepOfTheDashboardOpensItsScreen() {
        val store = FirebaseFirestore.getInstance()
        val user = "user_profiles/northside-fit:ava"
        store.document(user).update("endDate", DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), 20)))
        store.document("companies/northside-fit").update("features", mapOf("intro_call_trainers" to listOf("coach-maya", "coach-sam")))
        listOf(UserRepository, TrainerRepository, PlanRepository).forEach { it.removeAllObservers() }
        UserRepository.getCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val fm = activity.supportFragmentManager
        val pager = await { fm.findFragmentById(R.id.fl_content) as? HomePagerFragment }
        val overlay = { fm.findFragmentById(R.id.fl_content_overlay) }

        // a service picked from the services list: with its own page it opens it
        fun service(legacy: Boolean) = ServiceMetaCell(DesignType.TextBelowImage, "pt-session", "Personal training", null, legacy, null, 45, 0f, null, null)
        pager.onServiceSelect(service(legacy = false))
        assertEquals("pt-session", (await { overlay() as? ServicesDetailFragment }).requireArguments().getString(ServicesDetailFragment.KeyServiceId))
        fm.popBackStackImmediate()

        // an intro call with two trainers asks for the trainer first
        pager.viewModel.initIntroBooking()
        await { overlay() as? StaffListFragment }
        fm.popBackStackImmediate()

        // a legacy service books with the user's trainer: the slot picker, then the booked dialog
        runBlocking { Repo.get<IFDServiceRepo>().connectService("northside-fit", "pt-session") }
        shadowOf(Looper.getMainLooper()).idle()
        pager.onServiceSelect(service(legacy = true))
        await { pager.childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>().firstOrNull() }
        val (location, days) = pager.getLocationToSlotsMap().entries.first()
        pager.onSlotSelected(location, days.first().slotList!!.first())
        pager.onSlotPickerPrimaryIntent()
        assertTrue(await { fm.findFragmentByTag(DialogPopup.TAG) as? DialogPopup }.dialog!!.isShowing)
        assertTrue(pager.childFragmentManager.fragments.none { it is SlotPickerBottomSheetFragment })
        assertEquals(1, store.collection("companies/northside-fit/bookings").get().result.size())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
