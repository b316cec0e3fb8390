/*
 * Builds the explore screen list as a delegation adapter whose manager picks, for each Cell, one
 * of four delegates to inflate and bind its row. Clicks from those delegates flow back through the
 * ExploreCellClickListener and the reset lambda given at construction.
 */
package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.explore.delegate.CalculateTargetCaloriesDelegate
import com.seltafen.fitness.explore.delegate.CalorieTargetDelegate
import com.seltafen.fitness.explore.delegate.ExploreGridDelegate
import com.seltafen.fitness.explore.delegate.exploreSpaceDelegate
import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * onBmrResetClicked defaults to an empty lambda, so callers may omit it and CalorieTargetDelegate
 * then receives a callback that does nothing.
 */
class ExploreAdapter(listener: ExploreCellClickListener, private val onBmrResetClicked: () -> Unit = {}) :
    ListDelegationAdapter<List<Cell>>() {
    init {
        delegatesManager
            .addDelegate(CalculateTargetCaloriesDelegate(listener::openOnBoardingClick))
            .addDelegate(
                CalorieTargetDelegate(listener::calorieInfoClick, onBmrResetClicked)
            )
            .addDelegate(ExploreGridDelegate(listener))
            .addDelegate(exploreSpaceDelegate())
    }

    // setItems only swaps the list, so the notify call is what makes the rows redraw; no diff is
    // computed, so every row rebinds even when the list is unchanged.
    fun updateItems(list: List<Cell>) {
        setItems(list)
        notifyDataSetChanged()
    }

    interface ExploreCellClickListener {
        fun onItemClick(cell: ExploreItemCell)
        fun openOnBoardingClick()
        fun onSeeMoreClicked(exploreItemCell: ExploreCell)
        fun onSkipClicked()
        fun calorieInfoClick()
        fun onItemBookmarkClicked(exploreCell: ExploreItemCell)
    }

}
