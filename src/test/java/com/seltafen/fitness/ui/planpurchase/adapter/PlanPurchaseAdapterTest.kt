/*
 * Tests of PlanPurchaseAdapter bound to a real RecyclerView inside a bare AppCompatActivity. The
 * first loads a plan through PlanDetailViewModel and shows it beside a restore row. It checks that
 * a card tap reaches the listener's onCellClicked and that the restore action reaches the separate
 * lambda. The second checks how a drop-in offer's price is shown.
 */
package com.seltafen.fitness.ui.planpurchase.adapter

import com.seltafen.fitness.AppTestBase
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.purchase.cell.DropInCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.cell.PurchaseRestoreCell
import com.seltafen.fitness.modules.purchase.viewmodel.PlanDetailViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlanPurchaseAdapterTest : AppTestBase() {

    @Test
    fun theListShowsTheViewModelsPlanAndItsRowsReportTaps() {
        val viewModel = koin.get<PlanDetailViewModel>()
        // An always-on observer keeps the LiveData active while the pack loads.
        viewModel.packDetailsCell.observeForever {}
        viewModel.getPackDetails("companies/northside-fit/packs/pack-monthly")
        // Polls for up to 10 seconds, sleeping 50 ms and running the main looper each turn, until
        // the view model publishes a value.
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.packDetailsCell.value == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            idle()
        }
        // The cast fails if the load ended in anything but DataState.Success, and single requires
        // exactly one PlanPurchaseCell among the returned cells.
        val plan = (viewModel.packDetailsCell.value as DataState.Success).data.filterIsInstance<PlanPurchaseCell>().single()

        val clicked = mutableListOf<Cell>()
        var restores = 0
        // clicked records cells passed to onCellClicked. The second constructor argument is the
        // restore callback, counted in restores.
        val adapter = PlanPurchaseAdapter(object : PlanPurchaseAdapter.PackPurchaseInteractionListener {
            override fun onCellClicked(cell: Cell) { clicked.add(cell) }
            override fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell) {}
        }, { restores++ })
        val activity = open(AppCompatActivity::class.java).get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The list is given 1080 by 4000 pixels so both rows fit and are laid out.
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 4000) })
        list.adapter = adapter
        adapter.setData(listOf(plan, PurchaseRestoreCell("Bought before?", "Restore")))
        // Measuring and laying out by hand creates the child views before getChildAt reads them.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        idle()

        val card = list.getChildAt(0)
        assertEquals("Monthly coaching", card.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        card.performClick()
        list.getChildAt(1).findViewById<TextView>(R.id.tvAction)!!.performClick()
        // Only the plan card reached onCellClicked. The restore action went to the lambda instead,
        // exactly once.
        assertEquals(listOf<Cell>(plan), clicked)
        assertEquals(1, restores)
    }

    @Test
    fun theDropInOfferShowsItsPrice() {
        val adapter = PlanPurchaseAdapter(object : PlanPurchaseAdapter.PackPurchaseInteractionListener {
            override fun onCellClicked(cell: Cell) {}
            override fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell) {}
        }, {})
        val activity = open(AppCompatActivity::class.java).get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 4000) })
        list.adapter = adapter
        adapter.setData(listOf(DropInCell("Drop in", "Join one class", "USD", 15.0)))
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        idle()

        val price = list.getChildAt(0).findViewById<TextView>(R.id.tvAction)!!
        assertTrue(price.isShown)
        // A USD price of 15.0 shows with the dollar sign and no decimals.
        assertEquals("$ 15", price.text.toString())
    }
}
