/*
 * Shows download cells through a single delegate whose binder forwards taps to the listener, with
 * each new list diffed off the main thread. updateItems copies the list, so later changes to the
 * caller's list do not reach the adapter.
 */
package com.seltafen.fitness.ui.workout.download

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreFavoriteCellBinding
import com.seltafen.fitness.modules.workout.DownloadWorkoutCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

class DownloadWorkoutAdapter(listener: DownloadCellClickListener) :
    AsyncListDifferDelegationAdapter<Cell>(DownloadDiffCallback()) {

    interface DownloadCellClickListener {
        fun onItemClick(cell: DownloadWorkoutCell)
    }

    init {
        delegatesManager.addDelegate(
            adapterDelegateLayoutContainer<DownloadWorkoutCell, Cell>(R.layout.item_explore_favorite_cell) {
                bind(WorkoutDownloadCellBinder(ItemExploreFavoriteCellBinding.bind(itemView), this, listener))
            }
        )
    }

    fun updateItems(list: List<Cell>) {
        items = list.toList()
    }

    class DownloadDiffCallback : DiffUtil.ItemCallback<Cell>() {
        /**
         * Identity is full equality, so an edited cell is diffed as a removal plus an insertion
         * rather than as a change.
         */
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
    }
}
