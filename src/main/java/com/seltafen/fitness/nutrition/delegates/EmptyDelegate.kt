/*
 * Inflates item_empty_space for each EmptyCell and binds nothing, so the row's size comes entirely
 * from that layout.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.grocery.EmptyCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** The blank space an EmptyCell leaves at the end of a list, so the last rows clear the buttons over it. */
class EmptyDelegate : AbsListItemAdapterDelegate<EmptyCell, Cell, EmptyDelegate.EmptyViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is EmptyCell

    override fun onCreateViewHolder(parent: ViewGroup): EmptyViewHolder =
        EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_space, parent, false))

    /**
     * No data to bind; the holder never changes after inflation, so recycling needs no reset.
     */
    override fun onBindViewHolder(item: EmptyCell, holder: EmptyViewHolder, payloads: MutableList<Any>) {}

    /**
     * A plain holder with no view references, since nothing is bound.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
