/*
 * Opens a meal schedule by id and checks that it expands to one header and seven day cells for
 * week one. A second view model is then pointed at an unknown id and must report a response that
 * is not a success.
 */
package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.model.DataState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MealScheduleDetailViewModelTest : AppTestBase() {

    @Test
    fun aMealScheduleOpensWeekByWeekAndAnUnknownOneFails() {
        val viewModel = koin.get<MealScheduleDetailViewModel>()
        viewModel.setExploreCell(ExploreItemCell("balanced-week", "mealschedules"))
        waitFor { viewModel.mCellListLive.value != null }

        val cells = viewModel.mCellListLive.value!!.peekContent()
        assertEquals(1, cells.count { it is ScheduleDetailHeaderCell })
        val days = cells.filterIsInstance<ScheduleMealInfoCell>()
        assertEquals(7, days.size)
        // Every day of the fixture week is the same meal plan, so all seven cells share one title,
        // 1390 calories and week 1.
        assertTrue(days.all { it.title == "Balanced day" && it.subTitle == "1390 Calories" && it.weekNo == 1 })
        assertEquals("Balanced week", viewModel.getMealSchedule()?.title)

        val missing = koin.get<MealScheduleDetailViewModel>()
        missing.setExploreCell(ExploreItemCell("no-such-week", "mealschedules"))
        // The outcome for an unknown id is read from the response stream, so that stream is
        // polled.
        waitFor { missing.mScheduleDetailResponseLive.value != null }
        // Any state other than Success passes.
        assertTrue(missing.mScheduleDetailResponseLive.value!!.peekContent() !is DataState.Success)
    }
}
