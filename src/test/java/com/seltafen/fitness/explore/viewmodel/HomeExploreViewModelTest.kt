package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreNavigationType
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalStdlibApi::class)
class HomeExploreViewModelTest : AppTestBase() {

    @Test
    fun theWorkoutTabListsTheTrainersProgramsAndWorkoutsAsGrids() {
        val viewModel = koin.get<HomeExploreViewModel>()
        viewModel.mExploreNavigationType = ExploreNavigationType.TAB
        viewModel.setExploreType(ExploreConfig(key = "workout"))
        viewModel.enqueueDataFor("workout")
        waitFor { viewModel.mExploreCellListLive.value != null }

        val grids = viewModel.mExploreCellListLive.value!!.peekContent().filterIsInstance<ExploreItemGridCell>()
        assertEquals(listOf("Programs", "Workouts"), grids.map { it.title })
        assertEquals(listOf("Strength Foundations"), grids[0].items!!.map { (it as ExploreTextBelowImageCell).textTitle })
        assertEquals(setOf("wo-upper", "wo-lower"), grids[1].items!!.map { it.exploreId }.toSet())
        assertEquals(grids[1].title, viewModel.getRelatedDataItem(grids[1])?.titleLocalized)
    }
}
