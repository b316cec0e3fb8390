/*
 * Shows check-in photo cells through three delegates, with the interaction listener passed only to
 * the first. setData replaces the list and redraws every row.
 */
package com.seltafen.fitness.ui.progress.adapter

import com.seltafen.fitness.modules.progress.cell.HomeProgressionImageCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.progress.adapter.delegate.homeProgressionComparisonImageDelegate
import com.seltafen.fitness.ui.progress.adapter.delegate.homeProgressionComparisonLeftImageDelegate
import com.seltafen.fitness.ui.progress.adapter.delegate.homeProgressionComparisonRightImageDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** Check-in photos compared in pairs, or one photo on its side. */
class HomeProgressComparisonImageAdapter(
    interactionListener: ComparisonInteractionListener
) : ListDelegationAdapter<List<Cell>>() {

    /**
     * No initial list is set here; ListDelegationAdapter counts a null list as zero rows.
     */
    init {
        delegatesManager
            .addDelegate(homeProgressionComparisonImageDelegate(interactionListener))
            .addDelegate(homeProgressionComparisonLeftImageDelegate())
            .addDelegate(homeProgressionComparisonRightImageDelegate())
    }

    fun setData(modelList: List<Cell>) {
        // Same as assigning items.
        setItems(modelList)
        notifyDataSetChanged()
    }

    interface ComparisonInteractionListener {
        fun onComparisonClicked(cell: HomeProgressionImageCell)
    }
}
