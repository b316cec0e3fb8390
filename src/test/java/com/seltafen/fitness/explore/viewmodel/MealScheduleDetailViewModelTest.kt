package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.model.DataState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MealScheduleDetailViewModelTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aMealScheduleOpensWeekByWeekAndAnUnknownOneFails() {
        val viewModel = GlobalContext.get().get<MealScheduleDetailViewModel>()
        viewModel.setExploreCell(ExploreItemCell("balanced-week", "mealschedules"))
        waitFor { viewModel.mCellListLive.value != null }

        val cells = viewModel.mCellListLive.value!!.peekContent()
        assertEquals(1, cells.count { it is ScheduleDetailHeaderCell })
        val days = cells.filterIsInstance<ScheduleMealInfoCell>()
        assertEquals(7, days.size)
        assertTrue(days.all { it.title == "Balanced day" && it.weekNo == 1 })
        assertEquals("Balanced week", viewModel.getMealSchedule()?.title)

        val missing = GlobalContext.get().get<MealScheduleDetailViewModel>()
        missing.setExploreCell(ExploreItemCell("no-such-week", "mealschedules"))
        waitFor { missing.mScheduleDetailResponseLive.value != null }
        assertTrue(missing.mScheduleDetailResponseLive.value!!.peekContent() !is DataState.Success)
    }
}
