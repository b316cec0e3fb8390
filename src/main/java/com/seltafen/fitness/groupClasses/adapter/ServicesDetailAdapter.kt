/*
 * Draws a service detail screen from header-offset, detail-info, single-text and
 * image-with-three-texts cells. Only the last two report taps, through the one shared listener,
 * and each new list is diffed on a background thread.
 */
package com.seltafen.fitness.groupClasses.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.DetailInfoDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.common.adapterDelegates.ImageWith3TextsDelegate
import com.seltafen.fitness.common.adapterDelegates.SingleTextDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class ServicesDetailAdapter(
    onCellSelectListener: OnCellSelectListener,
    diffCallback: DiffCallback = DiffCallback()
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    init {
        delegatesManager
            .addDelegate(headerOffsetDelegate())
            .addDelegate(DetailInfoDelegate())
            .addDelegate(SingleTextDelegate(onCellSelectListener))
            .addDelegate(ImageWith3TextsDelegate(onCellSelectListener))
    }

    /**
     * Copying with toList() gives AsyncListDiffer a new instance, which it needs in order to run a
     * diff when the caller reuses one mutable list.
     */
    fun update(list: List<Cell>) {
        items = list.toList()
    }

    /**
     * Identity and contents both rely on equals, so a changed cell is animated as a removal
     * followed by an insertion.
     */
    class DiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell) = oldItem == newItem
    }
}
