package com.seltafen.fitness.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.cardView.HomeFragment
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class HomeDashboardTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aMemberOpensOnTheDashboardWithTodaysWorkoutAndMealCards() {
        // the plan starts today (day 1: upper body and the balanced meals; day 2 rests) and is paid until day 28
        val today = DateHelper.getTodayId()
        val user = "user_profiles/northside-fit:ava"
        FirebaseFirestore.getInstance().document(user)
            .update(mapOf("startDate" to today, "endDate" to DateHelper.getDayId(DateHelper.addDays(today, 27))))
        FirebaseFirestore.getInstance().document("$user/plans/plan-ava").update("startDate", today)
        listOf(UserRepository, TrainerRepository, PlanRepository).forEach { it.removeAllObservers() }
        UserRepository.getCurrent()
        idle()

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        val pager = controller.get().supportFragmentManager.findFragmentById(R.id.fl_content) as HomePagerFragment
        assertTrue(texts(pager.requireView()).contains("Week 1 • Day 1"))
        val pages = pager.childFragmentManager.fragments.filterIsInstance<HomeFragment>().associateBy { it.requireArguments().getString("dayId") }
        val todayCards = texts(pages.getValue(today).requireView())
        assertEquals(listOf("Ava", "Workouts", "Upper body strength"), todayCards.take(3))
        assertTrue(todayCards.containsAll(listOf("Nutrition", "0/ 1390 cals")))
        val tomorrow = pages.getValue(DateHelper.getDayId(DateHelper.addDays(today, 1))).viewModel.homeCardsLiveData.value!!
        assertTrue(tomorrow.any { it is com.seltafen.fitness.modules.home.dashboard.RestCardCell })
        controller.pause().stop().destroy()
        idle()
    }
}
