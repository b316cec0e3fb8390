/*
 * Checks the program picker's view model in welcome mode. The list it publishes must start with a
 * welcome heading, hold one program cell for the trainer's only schedule, and end with a skip row.
 */
package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.ExploreSkipCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.repository.data.ExploreEntryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeExploreSelectProgramViewModelTest : AppTestBase() {

    @Test
    fun theTrainersProgramsAreOfferedUnderAHeadingWithASkipRowLast() {
        val viewModel = koin.get<HomeExploreSelectProgramViewModel>()
        viewModel.fetchPrograms(isWelcome = true)
        // fetchPrograms completes asynchronously, so the list is polled until it is set.
        waitFor { viewModel.mCellListLive.value != null }

        val cells = viewModel.mCellListLive.value!!
        assertEquals("Welcome! Choose your first program", (cells.first() as DetailTitleCell).text)
        // single() fails if the fixtures yield no program cell or several.
        val program = cells.filterIsInstance<ExploreTextBelowImageCell>().single()
        assertEquals("strength-foundations", program.exploreId)
        assertEquals("Strength Foundations", program.textTitle)
        // The program is typed as a schedules entry.
        assertEquals(ExploreEntryType.SCHEDULES.value, program.type)
        assertTrue(cells.last() is ExploreSkipCell)
    }
}
