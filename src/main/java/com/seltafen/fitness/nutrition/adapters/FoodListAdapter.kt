/*
 * Shows a food list made of food items, a search button, an "or" separator and section headers,
 * each drawn by its own delegate. The list is empty until update supplies cells. showImages goes
 * to both the food item delegate and the separator delegate.
 */
package com.seltafen.fitness.nutrition.adapters

import com.seltafen.fitness.nutrition.delegates.FoodItemDelegate
import com.seltafen.fitness.nutrition.delegates.OrSeparatorDelegate
import com.seltafen.fitness.nutrition.delegates.SearchButtonDelegate
import com.seltafen.fitness.nutrition.delegates.SectionHeaderDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class FoodListAdapter(
    onSearchListener: OnCellSelectListener,
    onCellSelectListener: OnCellActionListener,
    onAddRemoveMealListener: AddRemoveMealListener,
    showImages: Boolean = false,
) : ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager
            .addDelegate(
                FoodItemDelegate(
                    onCellSelectListener,
                    onAddRemoveMealListener,
                    showImages,
                    true
                )
            )
            .addDelegate(SearchButtonDelegate(onSearchListener))
            .addDelegate(OrSeparatorDelegate(showImages))
            .addDelegate(SectionHeaderDelegate())
    }

    /**
     * Replaces all cells and redraws the whole list.
     */
    fun update(cells: List<Cell>) {
        items = cells
        notifyDataSetChanged()
    }

    /**
     * Long press has a default empty body, so implementers override it only when they need it.
     */
    interface OnCellActionListener : OnCellSelectListener {
        fun onCellLongPress(cell: Cell) {
        }
    }

    /**
     * FoodItemDelegate receives this listener for add, remove and alternate actions on a food row.
     */
    interface AddRemoveMealListener {
        fun onItemAdded(cell: Cell)
        fun onItemRemoved(cell: Cell)
        fun onItemAlternateClicked(cell: Cell)
    }
}
