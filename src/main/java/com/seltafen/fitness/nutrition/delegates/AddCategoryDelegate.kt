/*
 * Renders the list row for adding another meal category. The AdapterDelegates adapter asks
 * isForViewType about each Cell and, on a match, inflates item_add_category in onCreateViewHolder.
 * onBindViewHolder then hands the already-cast AddCategoryCell to the holder. The holder styles
 * the separator, sets the localized title and sends taps on the whole row to the shared
 * OnCellSelectListener.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemAddCategoryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.AddCategoryCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class AddCategoryDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<AddCategoryCell, Cell, AddCategoryDelegate.CardAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_category, parent, false)
        return CardAdapterViewHolder(inflatedView)
    }

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean = item is AddCategoryCell

    override fun onBindViewHolder(
        item: AddCategoryCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Declared inner so its click handler can reach the delegate's onCellSelectListener; the
     * binding is created once per inflated view and reused on every rebind.
     */
    inner class CardAdapterViewHolder(
        itemView: View,
        private val binding: ItemAddCategoryBinding = ItemAddCategoryBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: AddCategoryCell) {
            with(binding) {
                separator.setBackgroundColor(Colors.track())
                // The separator height is given in dp by the theme and converted to pixels on each
                // bind.
                separator.layoutParams.height = dpToPixels(Theme.sepWidthSection)
                mealCategory.title = keyToString(mealCategory.context, "addOtherCategory")
                // Reassigned on every bind so a recycled row reports the cell it now shows, not
                // the one it showed before.
                root.setOnClickListener { onCellSelectListener.onCellSelected(item) }
            }
        }
    }
}
