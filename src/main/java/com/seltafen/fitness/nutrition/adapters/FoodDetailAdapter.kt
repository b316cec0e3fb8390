/*
 * Renders a food detail screen as a list of Cells through delegates for titles, media, serving
 * controls, nutrition info, documents, tags and ingredients. Nothing is set at construction, so
 * the list stays empty until update is called. Serving and ingredients-title actions go to
 * AddFoodListener, and document taps go to the MealPlanDetailAdapter listener.
 */
package com.seltafen.fitness.nutrition.adapters

import androidx.lifecycle.LifecycleOwner
import com.seltafen.fitness.common.adapterDelegates.detailDescriptionDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTitleDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.explore.adapter.MealPlanDetailAdapter
import com.seltafen.fitness.nutrition.delegates.AddServingsDelegate
import com.seltafen.fitness.nutrition.delegates.DocumentDelegate
import com.seltafen.fitness.nutrition.delegates.DummyDelegate
import com.seltafen.fitness.nutrition.delegates.FoodHeaderDelegate
import com.seltafen.fitness.nutrition.delegates.FoodTypeTagsDelegate
import com.seltafen.fitness.nutrition.delegates.IngredientSectionTitleDelegate
import com.seltafen.fitness.nutrition.delegates.IngredientsContentDelegate
import com.seltafen.fitness.nutrition.delegates.IngredientsTitleDelegate
import com.seltafen.fitness.nutrition.delegates.MediaImageDelegate
import com.seltafen.fitness.nutrition.delegates.MediaMultiImageDelegate
import com.seltafen.fitness.nutrition.delegates.NutritionInfoDelegate
import com.seltafen.fitness.nutrition.delegates.PointDescDelegate
import com.seltafen.fitness.nutrition.delegates.TitleDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class FoodDetailAdapter(
    listener: AddFoodListener,
    mealListener: MealPlanDetailAdapter.MealPlanDetailInteractionListener,
    val lifeCycleOwner: LifecycleOwner
) :
    ListDelegationAdapter<List<Cell>>() {

    init {
        // Each cell is drawn by the first delegate, in this order, that accepts it, so reordering
        // can change which view a cell gets when delegates overlap.
        delegatesManager
            .addDelegate(detailTitleDelegate(true))
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(detailImageMetaDelegate())
            .addDelegate(headerOffsetDelegate())
            .addDelegate(FoodHeaderDelegate())
            .addDelegate(MediaImageDelegate())
            .addDelegate(MediaMultiImageDelegate())
            .addDelegate(DummyDelegate())

            .addDelegate(AddServingsDelegate(listener))
            .addDelegate(NutritionInfoDelegate())
            .addDelegate(DocumentDelegate(mealListener))
            .addDelegate(FoodTypeTagsDelegate())
            .addDelegate(TitleDelegate())
            .addDelegate(IngredientsTitleDelegate(listener))
            .addDelegate(IngredientSectionTitleDelegate())
            .addDelegate(IngredientsContentDelegate())
            .addDelegate(PointDescDelegate())

    }

    /**
     * Swaps in the new list and redraws every row at once, without diffing.
     */
    fun update(cells: List<Cell>) {
        items = cells
        notifyDataSetChanged()
    }

    /**
     * The host implements these callbacks to react to adding, removing, changing and saving food
     * cells, to a new serving value for an ingredient, and to document taps. Every method receives
     * the Cell that raised it.
     */
    interface AddFoodListener {
        fun addFood(cell: Cell)
        fun removeFood(cell: Cell)
        fun onCellChange(cell: Cell)
        fun saveFood(cell: Cell)
        fun onIngredientServesValueChanged(cell: Cell, updatedValue: Double)
        fun onFoodDocumentClick(cell: Cell)
    }
}
