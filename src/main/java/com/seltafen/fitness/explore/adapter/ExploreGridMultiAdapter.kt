/*
 * Backs a grid or list of explore items, where each Cell is routed to the one of eight delegates
 * that claims it. The isVerticalList flag fixed at construction is passed to the three image-style
 * delegates. The first items come from the constructor, and later ones come from updateItems.
 */
package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.common.adapterDelegates.detailDescriptionDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTitleDelegate
import com.seltafen.fitness.explore.delegate.exploreImageDelegate
import com.seltafen.fitness.explore.delegate.explorePillDelegate
import com.seltafen.fitness.explore.delegate.exploreQuoteDelegate
import com.seltafen.fitness.explore.delegate.exploreTextBelowImageDelegate
import com.seltafen.fitness.explore.delegate.exploreTextOverImageDelegate
import com.seltafen.fitness.explore.delegate.skipDelegate
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class ExploreGridMultiAdapter(
    modelList: List<ExploreItemCell>,
    listener: ExploreAdapter.ExploreCellClickListener,
    isVerticalList: Boolean = false
) :
    ListDelegationAdapter<List<Cell>>() {
    init {
        delegatesManager
            .addDelegate(detailTitleDelegate())
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(exploreQuoteDelegate())
            .addDelegate(skipDelegate(listener))
            .addDelegate(exploreTextOverImageDelegate(listener, isVerticalList))
            .addDelegate(exploreTextBelowImageDelegate(listener, isVerticalList))
            .addDelegate(exploreImageDelegate(listener, isVerticalList))
            .addDelegate(explorePillDelegate(listener))

        // The adapter is still being constructed here and cannot be attached yet, so no notify
        // call is needed. Passing modelList compiles because ExploreItemCell is a Cell, which lets
        // the List be read as List<Cell>.
        setItems(modelList)
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing against the previous items.
     */
    fun updateItems(list: List<Cell>) {
        setItems(list)
        notifyDataSetChanged()
    }

}
