/*
 * Displays one nutrition day as a flat list of Cell rows, and each row is drawn by the registered
 * delegate that accepts it. The constructor's listeners are shared across delegates:
 * onCellSelectListener serves the add-food, manual macro and add-category rows, and
 * onAddRemoveMealListener serves both the manual macro and food item rows. Rows are replaced as a
 * whole through update.
 */
package com.seltafen.fitness.nutrition.adapters

import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.nutrition.delegates.AddCategoryDelegate
import com.seltafen.fitness.nutrition.delegates.AddFoodItemDelegate
import com.seltafen.fitness.nutrition.delegates.DayCategoryDelegate
import com.seltafen.fitness.nutrition.delegates.FoodItemDelegate
import com.seltafen.fitness.nutrition.delegates.ManualMacroItemDelegate
import com.seltafen.fitness.nutrition.delegates.NutritionOverviewDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class NutritionDayAdapter(
    onAddMealListener: FoodListAdapter.OnCellActionListener,
    onCellSelectListener: OnCellSelectListener,
    onItemClickListener: OnCellSelectListener,
    onAddRemoveMealListener: FoodListAdapter.AddRemoveMealListener
) : ListDelegationAdapter<List<Cell>>() {

    /**
     * The new list replaces the old reference, and notifyDataSetChanged rebinds every visible row,
     * so no per-item change animations run.
     */
    fun update(cells: List<Cell>) {
        setItems(cells)
        notifyDataSetChanged()
    }

    init {
        delegatesManager
            .addDelegate(NutritionOverviewDelegate())
            .addDelegate(DayCategoryDelegate(onAddMealListener::onCellSelected))
            .addDelegate(AddFoodItemDelegate(onCellSelectListener))
            .addDelegate(
                ManualMacroItemDelegate(
                    onCellSelectListener,
                    onAddRemoveMealListener
                )
            )
            .addDelegate(
                FoodItemDelegate(
                    onAddMealListener,
                    onAddRemoveMealListener,
                    true,
                    true
                )
            )
            .addDelegate(AddCategoryDelegate(onCellSelectListener))
            .addDelegate(SeparatorDelegate())
    }
}
