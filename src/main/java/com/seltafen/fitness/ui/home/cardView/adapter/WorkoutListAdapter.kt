/*
 * Renders cells through adapter delegates that all report taps to the same select listener.
 * setData replaces the whole list and redraws it.
 */
package com.seltafen.fitness.ui.home.cardView.adapter

import com.seltafen.fitness.common.adapterDelegates.SingleTextDelegate
import com.seltafen.fitness.home.common.DashboardCardMainDelegate
import com.seltafen.fitness.home.common.DashboardCardSmallDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The workout cards of a schedule day, under the day's tags.
 */
class WorkoutListAdapter(onCellSelectListener: OnCellSelectListener) : ListDelegationAdapter<List<Cell>>() {

    /**
     * The delegates manager asks the delegates in the order they were added and uses the first one
     * that accepts a cell.
     */
    init {
        delegatesManager.addDelegate(DashboardCardMainDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardCardSmallDelegate(onCellSelectListener))
        delegatesManager.addDelegate(SingleTextDelegate(onCellSelectListener))
    }

    fun setData(list: List<Cell>) {
        // The list is copied, so later changes to the caller's list do not alter the shown rows.
        items = list.toList()
        // There is no diffing; every row is rebound on each call.
        notifyDataSetChanged()
    }
}
