/*
 * Loads a pack's detail into cells and checks its header title, its single bullet list of includes
 * and its single purchase cell with one option. It then asks for a pack path with no document and
 * expects a Failure state instead of cells.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.purchase.cell.PlanBulletInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanHeaderInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.support.model.DataState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlanDetailViewModelTest : AppTestBase() {

    @Test
    fun aPlansDetailShowsItsTitleIncludesAndStoreOptionAndAMissingPlanSaysSo() {
        val viewModel = koin.get<PlanDetailViewModel>()
        viewModel.packDetailsCell.observeForever {}
        viewModel.getPackDetails("companies/northside-fit/packs/pack-monthly")
        // waitFor polls until the load has published a state, whether success or failure.
        waitFor { viewModel.packDetailsCell.value != null }

        val cells = (viewModel.packDetailsCell.value as DataState.Success).data
        assertEquals("Monthly coaching", cells.filterIsInstance<PlanHeaderInfoCell>().single().title)
        assertEquals(listOf("Weekly workout plan", "Meal plan", "Chat with your coach"),
            cells.filterIsInstance<PlanBulletInfoCell>().single().info)
        assertEquals(listOf("monthly-4w"), cells.filterIsInstance<PlanPurchaseCell>().single().planOptions!!.map { it.planOption.id() })

        val missing = koin.get<PlanDetailViewModel>()
        missing.packDetailsCell.observeForever {}
        missing.getPackDetails("companies/northside-fit/packs/gone")
        waitFor { missing.packDetailsCell.value != null }
        // The gone path still publishes a state, so the wait ends, but that state is a Failure.
        assertTrue(missing.packDetailsCell.value is DataState.Failure)
    }
}
