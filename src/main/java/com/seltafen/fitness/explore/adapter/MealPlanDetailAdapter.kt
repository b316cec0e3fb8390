/*
 * Renders a meal plan detail page by routing each Cell to the delegate that claims it, from
 * header, banner and meta rows to food items, nutrition info, separators, tags and documents. Taps
 * on meal foods and documents go to the MealPlanDetailInteractionListener. Food item actions and
 * add/remove requests go to the two FoodListAdapter listeners. The caller swaps content through
 * updateItems.
 */
package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.common.adapterDelegates.detailDescriptionDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageBannerDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageCircularMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTitleDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.explore.cell.MealFoodInfoCell
import com.seltafen.fitness.explore.delegate.exploreSpaceDelegate
import com.seltafen.fitness.explore.delegate.mealPlanFoodItemDelegate
import com.seltafen.fitness.explore.delegate.mealPlanHeaderDelegate
import com.seltafen.fitness.nutrition.adapters.FoodListAdapter
import com.seltafen.fitness.nutrition.delegates.DocumentDelegate
import com.seltafen.fitness.nutrition.delegates.FoodItemDelegate
import com.seltafen.fitness.nutrition.delegates.FoodTypeTagsDelegate
import com.seltafen.fitness.nutrition.delegates.NutritionInfoPlanDelegate
import com.seltafen.fitness.nutrition.delegates.OrSeparatorDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * addRemoveListener may be null and is handed to FoodItemDelegate as is. All three listeners are
 * public vals, so code holding the adapter can reach them.
 */
class MealPlanDetailAdapter(
    val listener: MealPlanDetailInteractionListener,
    val cellActionListener: FoodListAdapter.OnCellActionListener,
    val addRemoveListener: FoodListAdapter.AddRemoveMealListener?
) :
    ListDelegationAdapter<List<Cell>>() {
    init {
        // Each addDelegate call takes the next free view type number, so the order here fixes the
        // view type ids. A cell type that none of these delegates accepts cannot be shown by this
        // adapter.
        delegatesManager
            .addDelegate(headerOffsetDelegate())
            .addDelegate(detailImageBannerDelegate())
            .addDelegate(detailTitleDelegate(true))
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(detailImageMetaDelegate())
            .addDelegate(detailImageCircularMetaDelegate())
            .addDelegate(exploreSpaceDelegate())
            .addDelegate(mealPlanFoodItemDelegate(listener))
            .addDelegate(mealPlanHeaderDelegate())
            .addDelegate(NutritionInfoPlanDelegate())
            .addDelegate(OrSeparatorDelegate())
            .addDelegate(SeparatorDelegate())
            .addDelegate(FoodItemDelegate(cellActionListener, addRemoveListener, true))
            .addDelegate(FoodTypeTagsDelegate())
            .addDelegate(DocumentDelegate(listener))
    }

    /**
     * setItems alone does not refresh the view, so notifyDataSetChanged follows to rebind every
     * row.
     */
    fun updateItems(list: List<Cell>) {
        setItems(list)
        notifyDataSetChanged()
    }

    /**
     * The same instance serves both mealPlanFoodItemDelegate and DocumentDelegate, so one
     * implementation handles both food taps and document taps.
     */
    interface MealPlanDetailInteractionListener {
        fun onFoodClicked(cell: MealFoodInfoCell)

        fun onFoodDocumentClick(cell: Cell)
    }

}
