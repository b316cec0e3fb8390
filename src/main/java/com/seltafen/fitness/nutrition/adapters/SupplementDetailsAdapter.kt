/*
 * Lists the sections of a supplement detail screen as Cells, each drawn by a registered delegate.
 * The starting list comes from the constructor and is set during init, and update replaces it
 * later. Only MediaDelegate receives the LifecycleOwner.
 */
package com.seltafen.fitness.nutrition.adapters

import androidx.lifecycle.LifecycleOwner

import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.nutrition.delegates.BulletTextDelegate
import com.seltafen.fitness.nutrition.delegates.EmptyDelegate
import com.seltafen.fitness.nutrition.delegates.FoodHeaderDelegate
import com.seltafen.fitness.nutrition.delegates.IngredientsContentDelegate
import com.seltafen.fitness.nutrition.delegates.MediaDelegate
import com.seltafen.fitness.nutrition.delegates.MediaImageDelegate
import com.seltafen.fitness.nutrition.delegates.NutritionInfoDelegate
import com.seltafen.fitness.nutrition.delegates.TitleDelegate
import com.seltafen.fitness.nutrition.delegates.UnorderedPointDetailsDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class SupplementDetailsAdapter(private val modelList: List<Cell>, val lifeCycleOwner: LifecycleOwner) :
    ListDelegationAdapter<List<Cell>>() {
    /**
     * After update runs, the adapter shows the new list, while modelList still points to the
     * original constructor list.
     */
    fun update(cells: List<Cell>) {
        setItems(cells)
        notifyDataSetChanged()
    }

    /**
     * The init block runs after modelList is assigned, so setItems receives the constructor list.
     * No notify call is needed because the adapter cannot be attached to a RecyclerView before
     * construction finishes.
     */
    init {
        delegatesManager
            .addDelegate(EmptyDelegate())
            .addDelegate(headerOffsetDelegate())
            .addDelegate(MediaImageDelegate())
            .addDelegate(FoodHeaderDelegate())
            .addDelegate(MediaDelegate(lifeCycleOwner))
            .addDelegate(TitleDelegate())
            .addDelegate(IngredientsContentDelegate())
            .addDelegate(BulletTextDelegate())
            .addDelegate(NutritionInfoDelegate())
            .addDelegate(UnorderedPointDetailsDelegate())

        setItems(modelList)
    }
}
