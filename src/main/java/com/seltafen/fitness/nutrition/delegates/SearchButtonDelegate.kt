/*
 * Renders the search call-to-action row of a cell list. The adapter-delegate library routes each
 * Cell through isForViewType, inflates item_search_button for a SearchCell, and binds it through
 * HeaderViewHolder. The row's text pairs a localized prompt with the cell's query. A tap passes
 * the whole cell to the listener given at construction.
 */
package com.seltafen.fitness.nutrition.delegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemSearchButtonBinding
import com.seltafen.fitness.nutrition.SearchCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setReplaceableContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class SearchButtonDelegate(val onSearchListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<SearchCell, Cell, SearchButtonDelegate.HeaderViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is SearchCell

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        return HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_button, parent, false))
    }

    override fun onBindViewHolder(item: SearchCell, holder: HeaderViewHolder, payloads: MutableList<Any>) {
        // Payloads are ignored, so every bind redraws the full row.
        holder.bind(item)
    }

    /**
     * The binding defaults to one built from itemView, so views are looked up once per holder and
     * reused across binds.
     */
    inner class HeaderViewHolder(itemView: View, private val itemSearchButtonBinding: ItemSearchButtonBinding = ItemSearchButtonBinding.bind(itemView)) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: SearchCell) {
            itemSearchButtonBinding.tvSearch.setReplaceableContent(
                TextContent(
                    itemSearchButtonBinding.root.resources.getString(R.string.searchFoodLibraryCTA),
                    Font.body.medium,
                    Colors.fg.primary
                ),
                TextContent(
                    item.query,
                    Font.body.mediumHeavy,
                    Colors.fg.primary
                )
            )
            itemSearchButtonBinding.ivSearch.imageTintList = ColorStateList.valueOf(Colors.tints.meal)
            itemSearchButtonBinding.ivArrowEnd.imageTintList = ColorStateList.valueOf(Colors.tints.meal)
            // The listener is set on every bind, so a recycled row reports its current cell rather
            // than the one it showed earlier.
            itemSearchButtonBinding.root.setOnClickListener {
                onSearchListener.onCellSelected(item)
            }
        }
    }
}
