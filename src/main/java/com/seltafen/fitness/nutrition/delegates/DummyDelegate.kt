/*
 * Gives each DummyCell a bare View made in code with no content, so the row takes its place in the
 * list but shows nothing.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.nutrition.DummyCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/** An empty row where a food has no picture. */
class DummyDelegate : AbsListItemAdapterDelegate<DummyCell, Cell, RecyclerView.ViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is DummyCell

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    /**
     * Nothing to bind, because nothing in the cell is shown.
     */
    override fun onBindViewHolder(item: DummyCell, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {}
}
