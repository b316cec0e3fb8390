package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.ExploreSkipCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.repository.data.ExploreEntryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeExploreSelectProgramViewModelTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theTrainersProgramsAreOfferedUnderAHeadingWithASkipRowLast() {
        val viewModel = GlobalContext.get().get<HomeExploreSelectProgramViewModel>()
        viewModel.fetchPrograms(isWelcome = true)
        waitFor { viewModel.mCellListLive.value != null }

        val cells = viewModel.mCellListLive.value!!
        assertEquals("Welcome! Choose your first program", (cells.first() as DetailTitleCell).text)
        val program = cells.filterIsInstance<ExploreTextBelowImageCell>().single()
        assertEquals("strength-foundations", program.exploreId)
        assertEquals("Strength Foundations", program.textTitle)
        assertEquals(ExploreEntryType.SCHEDULES.value, program.type)
        assertTrue(cells.last() is ExploreSkipCell)
    }
}
