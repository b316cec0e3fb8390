/*
 * Renders a meal plan as a flat list of Cell rows, and each row is drawn by whichever registered
 * delegate accepts its type. The constructor routes its three listeners into the food item,
 * supplement and document delegates, while the other delegates take no listener. New data arrives
 * only through update, which swaps the whole list and redraws it.
 */
package com.seltafen.fitness.nutrition.adapters

import com.seltafen.fitness.common.adapterDelegates.detailDescriptionDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageBannerDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTitleDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.explore.delegate.mealPlanHeaderDelegate
import com.seltafen.fitness.nutrition.delegates.DocumentDelegate
import com.seltafen.fitness.nutrition.delegates.FoodItemDelegate
import com.seltafen.fitness.nutrition.delegates.FoodTypeTagsDelegate
import com.seltafen.fitness.nutrition.delegates.MealPlanHeaderDelegate
import com.seltafen.fitness.nutrition.delegates.MealPlanTitleDelegate
import com.seltafen.fitness.nutrition.delegates.NutritionInfoPlanDelegate
import com.seltafen.fitness.nutrition.delegates.OrSeparatorDelegate
import com.seltafen.fitness.nutrition.delegates.SupplementItemDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class MealPlanAdapter(
    onCellSelectListener: FoodListAdapter.OnCellActionListener,
    itemListener: FoodListAdapter.AddRemoveMealListener,
    mealListener: MealPlanDetailAdapter.MealPlanDetailInteractionListener
) : ListDelegationAdapter<List<Cell>>() {

    /**
     * The delegates manager assigns view types in registration order, and a Cell that no delegate
     * accepts makes the adapter fail when it looks up that row's view type. The lowercase
     * mealPlanHeaderDelegate and the class MealPlanHeaderDelegate are registered as two separate
     * delegates.
     */
    init {
        delegatesManager
            .addDelegate(detailTitleDelegate())
            .addDelegate(headerOffsetDelegate())
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(detailImageBannerDelegate())
            .addDelegate(NutritionInfoPlanDelegate())
            .addDelegate(SeparatorDelegate())
            .addDelegate(OrSeparatorDelegate())
            .addDelegate(mealPlanHeaderDelegate())
            .addDelegate(MealPlanTitleDelegate())
            .addDelegate(MealPlanHeaderDelegate())
            .addDelegate(FoodItemDelegate(onCellSelectListener, itemListener, true))
            .addDelegate(SupplementItemDelegate(onCellSelectListener::onCellSelected))
            .addDelegate(FoodTypeTagsDelegate())
            .addDelegate(DocumentDelegate(mealListener))
    }

    /**
     * setItems replaces the list reference, and notifyDataSetChanged then rebinds every row with
     * no item animations. Like any RecyclerView notification, it belongs on the main thread.
     */
    fun update(cells: List<Cell>) {
        setItems(cells)
        notifyDataSetChanged()
    }
}
