/*
 * Opens a program schedule by id and checks the week numbers of its workout cells and its title.
 * It then expects a response that is not a success for an unknown id.
 */
package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.model.DataState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgramScheduleDetailViewModelTest : AppTestBase() {

    @Test
    fun aProgramOpensWithItsWorkoutDaysAndAnUnknownOneFails() {
        val viewModel = koin.get<ProgramScheduleDetailViewModel>()
        viewModel.setExploreCell(ExploreItemCell("strength-foundations", "schedules"))
        waitFor { viewModel.mCellListLive.value != null }

        val workouts = viewModel.mCellListLive.value!!.peekContent().filterIsInstance<ScheduleWorkoutInfoCell>()
        // Two workout days fall in week 1 and three in week 2, in that order.
        assertEquals(listOf(1, 1, 2, 2, 2), workouts.map { it.weekNo })
        assertEquals("Strength Foundations", viewModel.getProgramSchedule()?.title)

        val missing = koin.get<ProgramScheduleDetailViewModel>()
        missing.setExploreCell(ExploreItemCell("no-such-program", "schedules"))
        // The outcome for an unknown id is read from the response stream, so that stream is polled
        // rather than the cell list.
        waitFor { missing.mScheduleDetailResponseLive.value != null }
        assertTrue(missing.mScheduleDetailResponseLive.value!!.peekContent() !is DataState.Success)
    }
}
