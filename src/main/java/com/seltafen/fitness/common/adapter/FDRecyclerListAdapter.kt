/*
 * Binds Cell lists to a RecyclerView through registered adapter delegates, with AsyncListDiffer
 * comparing each new list against the old one via DiffCallback.
 */
package com.seltafen.fitness.common.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class FDRecyclerListAdapter(
    diffCallback: DiffCallback = DiffCallback(),
    vararg delegates: AdapterDelegate<List<Cell>>,
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {
    init {
        // Register every given delegate with the adapter's delegates manager
        delegates.map { delegatesManager.addDelegate(it) }
    }

    /**
     * Equality decides both identity and contents, so an edited cell is handled as a removal plus
     * an insertion rather than a change.
     */
    class DiffCallback() : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Passes a copy so later edits to the caller's list cannot alter the differ's snapshot.
     */
    fun update(list: List<Cell>) {
        this.setItems(list.toList())
    }


}
