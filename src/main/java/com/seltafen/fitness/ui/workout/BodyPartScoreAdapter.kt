/*
 * Shows a list of cells in a RecyclerView, diffed in the background by the list differ. Each cell
 * is drawn by one of three registered delegates: header titles, toolbar-colored headers or body
 * part scores. Callers pass a whole new list to updateList.
 */
package com.seltafen.fitness.ui.workout

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderTitleDelegate
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class BodyPartScoreAdapter(diffCallback: DiffCallback = DiffCallback()) :
    AsyncListDifferDelegationAdapter<Cell>(
        diffCallback
    ) {

    init {
        delegatesManager
            .addDelegate(SimpleHeaderTitleDelegate())
            .addDelegate(SimpleHeaderDelegate(color = Colors.toolbar, textStyle = null))
            .addDelegate(BodyPartScoreDelegate())
    }

    fun updateList(list: List<Cell>) {
        setItems(list)
    }

    /**
     * Both checks use plain equality, so a changed cell counts as a removal plus an insertion
     * rather than an update, and each comparison is passed to dump.
     */
    class DiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            val result = oldItem == newItem
            "areItemsTheSame $oldItem $newItem $result".dump()
            return result
        }

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            val result = oldItem == newItem
            "areContentsTheSame $oldItem $newItem $result".dump()
            return result
        }
    }
}
