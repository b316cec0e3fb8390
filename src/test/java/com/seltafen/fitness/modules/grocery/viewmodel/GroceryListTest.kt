package com.seltafen.fitness.modules.grocery.viewmodel

import android.os.Looper
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GroceryListTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theListSumsThePlannedFoodsOfTheChosenDays() {
        // the repositories may still listen to an earlier test's app
        listOf(UserRepository, TrainerRepository, PlanRepository, WeekRepository, FoodRecipeRepository).forEach { it.removeAllObservers() }
        FirebaseFirestore.getInstance().document("config/unitConfig")
            .set(mapOf("weight" to mapOf("metric" to mapOf("conversion" to 1.0, "unit" to "g"))))
        ConfigRepository.removeListObserver()
        ConfigRepository.getUnitConfig()
        UserRepository.current.observeForever {}
        idle()
        PlanRepository.activePlan()!!.observeForever {}
        idle()

        val viewModel = GlobalContext.get().get<GroceryViewModel>()
        viewModel.mWeekLive.observeForever {}
        viewModel.recipesMediator.observeForever {}
        viewModel.dateRangeLive.observeForever { viewModel.getWeekIdsFromRange(it) }
        val start = PlanRepository.activePlan!!.plan.startDate!!
        val next = DateHelper.parseDate(DateHelper.addDaysToDate(DateHelper.parse("yyyyMMdd", start), 1), "yyyyMMdd")
        viewModel.setCustomRangeChanged(start to next)
        idle()
        idle()

        // two days of the plan's lunch: 200 g chicken and 200 g rice a day
        val cells = viewModel.mGroceryCells.associateBy { it.id }
        assertEquals(listOf(2, 2), listOf(cells["food-chicken"]!!.count, cells["food-rice"]!!.count))
        assertEquals(listOf(400.0, 400.0), listOf(cells["food-chicken"]!!.servingSize, cells["food-rice"]!!.servingSize))
    }
}
