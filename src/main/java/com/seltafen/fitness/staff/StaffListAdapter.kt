/*
 * Shows cells in a RecyclerView through a delegation adapter, rendering each with
 * ImageWith3TextsDelegate, which receives the selection listener; new lists are diffed off the
 * main thread.
 */
package com.seltafen.fitness.staff

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.ImageWith3TextsDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class StaffListAdapter(
    onCellSelectListener: OnCellSelectListener,
    diffCallback: StaffListDiffCallback = StaffListDiffCallback()
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    init {
        delegatesManager
            .addDelegate(ImageWith3TextsDelegate(onCellSelectListener))
    }


    fun update(list: List<Cell>) {
        // The copy keeps later changes to the caller's list out of the differ's snapshot.
        setItems(list.toList())
    }

    class StaffListDiffCallback : DiffUtil.ItemCallback<Cell>() {
        /**
         * Both checks use equals, so an edited cell is treated as a removal plus an insertion, not
         * an update.
         */
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
    }
}
