package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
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
class ProgramScheduleDetailViewModelTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aProgramOpensWithItsWorkoutDaysAndAnUnknownOneFails() {
        val viewModel = GlobalContext.get().get<ProgramScheduleDetailViewModel>()
        viewModel.setExploreCell(ExploreItemCell("strength-foundations", "schedules"))
        waitFor { viewModel.mCellListLive.value != null }

        val workouts = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<ScheduleWorkoutInfoCell>()
        assertEquals(listOf(1, 1, 2, 2, 2), workouts.map { it.weekNo })
        assertEquals("Strength Foundations", viewModel.getProgramSchedule()?.title)

        val missing = GlobalContext.get().get<ProgramScheduleDetailViewModel>()
        missing.setExploreCell(ExploreItemCell("no-such-program", "schedules"))
        waitFor { missing.mScheduleDetailResponseLive.value != null }
        assertTrue(missing.mScheduleDetailResponseLive.value!!.peekContent() !is DataState.Success)
    }
}
