/*
 * Renders the row under a food category that offers two actions: adding a new food item and a
 * quick add. Matching, inflation of item_add_food_category and binding follow the AdapterDelegates
 * flow, and the holder sends both button taps to the same OnCellSelectListener. The listener tells
 * the two actions apart by the type of cell it receives: the bound AddCategoryFoodCell for the add
 * button, or a fresh QuickAddTitleCell for quick add.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemAddFoodCategoryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.AddCategoryFoodCell
import com.seltafen.fitness.nutrition.QuickAddTitleCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class AddFoodItemDelegate(val onCellSelectListener: OnCellSelectListener) :
    AbsListItemAdapterDelegate<AddCategoryFoodCell, Cell, AddFoodItemDelegate.CardAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_food_category, parent, false)
        return CardAdapterViewHolder(inflatedView)
    }

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean = item is AddCategoryFoodCell

    override fun onBindViewHolder(
        item: AddCategoryFoodCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    inner class CardAdapterViewHolder(
        itemView: View,
        private val binding: ItemAddFoodCategoryBinding = ItemAddFoodCategoryBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: AddCategoryFoodCell) {
            with(binding) {
                // The title is looked up from its string key at bind time with the button's own
                // context, and the text and tint share the toolbar color.
                btnAddNewItem.setTitle(
                    keyToString(
                        btnAddNewItem.context,
                        "addFoodTitle"
                    )
                )
                btnAddNewItem.setTextColor(Colors.toolbar)
                btnAddNewItem.setTint(Colors.toolbar)
                btnAddNewItem.setOnClickListener { onCellSelectListener.onCellSelected(item) }
                // A new QuickAddTitleCell is built from the row's tagKey on each tap, so the
                // receiver learns which category the quick add belongs to without getting this
                // row's cell.
                btnQuickAdd.setOnClickListener {
                    onCellSelectListener.onCellSelected(
                        QuickAddTitleCell(
                            item.tagKey
                        )
                    )
                }
            }
        }
    }
}
