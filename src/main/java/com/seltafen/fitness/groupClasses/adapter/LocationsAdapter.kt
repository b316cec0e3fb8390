/*
 * Lists locations as single-text rows and sends each tap to the given listener. New lists are
 * diffed on a background thread before the rows change.
 */
package com.seltafen.fitness.groupClasses.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.SingleTextDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class LocationsAdapter(
    onCellSelectListener: OnCellSelectListener,
    diffCallback: LocationDiffCallback = LocationDiffCallback()
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    init {
        delegatesManager
            .addDelegate(SingleTextDelegate(onCellSelectListener))

    }

    /**
     * toList() passes the differ a new instance, so submitting the same mutable list again still
     * triggers a diff.
     */
    fun updateItems(list: List<Cell>) {
        items = list.toList()
    }

    /**
     * Both checks use equals, so a cell whose data changes counts as one removal plus one
     * insertion, not an in-place update.
     */
    class LocationDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean =
            oldItem == newItem


        override fun areContentsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
    }


}
