/*
 * Shows the user's bookings through one card delegate; list changes are diffed off the main
 * thread.
 */
package com.seltafen.fitness.groupClasses.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.home.common.AppointmentsCardDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/** The user's booked classes and sessions, one card each; a tapped card is reported. */
class GroupClassMyBookingAdapter(onCellSelectListener: OnCellSelectListener) :
    AsyncListDifferDelegationAdapter<Cell>(BookingDiffCallback()) {

    init {
        delegatesManager.addDelegate(AppointmentsCardDelegate(onCellSelectListener))
    }

    fun updateItems(list: List<Cell>) {
        // Hands the differ a new list, so later changes to the caller's list don't touch the diff.
        items = list.toList()
    }

    /**
     * Both checks use ==, so a cell that is no longer equal is removed and inserted again rather
     * than updated in place.
     */
    class BookingDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
    }
}
