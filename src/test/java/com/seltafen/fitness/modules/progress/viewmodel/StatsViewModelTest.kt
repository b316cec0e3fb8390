/*
 * Checks the week's water cell: the goal is averaged over the plan days with a nonzero total, and
 * the logged water is averaged over all seven days.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.PlanRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class StatsViewModelTest : AppTestBase() {

    private val user = "user_profiles/northside-fit:ava"

    @Test
    fun aWeekShowsTheDailyAverageOfWhatWasLoggedAgainstTheDaysWithAGoal() {
        val start = DateHelper.getDate(false, 3, "yyyyMMdd")
        // day(0) makes the very call that gives start; day(-5) falls before it, and day(6) is used
        // as the week's end.
        val day = { n: Int -> DateHelper.getDate(n > 3, kotlin.math.abs(n - 3), "yyyyMMdd") }
        store.document("$user/plans/plan-ava/aggregate/water").set(
            mapOf("d_1" to mapOf("total" to 2000), "d_2" to mapOf("total" to 0), "d_3" to mapOf("total" to 3000), "d_9" to mapOf("total" to 9000))
        )
        store.document("$user/aggregate/water").set(
            mapOf(day(0) to mapOf("total" to 1400.0), day(2) to mapOf("total" to 2100.0), day(-5) to mapOf("total" to 7000.0))
        )
        loadUser(trainer = true)
        PlanRepository.activePlan()!!.observeForever {}
        idle()

        val viewModel = koin.get<StatsViewModel>()
        viewModel.mStartDate = start
        viewModel.mEndDate = day(6)
        viewModel.mDuration = 7.0
        viewModel.mWaterCell.observeForever {}
        viewModel.readTargetData()
        idle()

        val water = viewModel.mWaterCell.value!!.peekContent()
        // The goal averages d_1 and d_3, (2000 + 3000) / 2 = 2500, leaving out d_2 at zero and d_9
        // beyond a seven-day week. The logged value is (1400 + 2100) / 7 = 500, because day(-5)
        // lies before the start.
        assertEquals(2500, water.waterGoal)
        assertEquals(500, water.completedWater)
    }
}
