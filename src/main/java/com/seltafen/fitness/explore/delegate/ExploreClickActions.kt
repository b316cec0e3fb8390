/*
 * Function objects used as click listeners for explore rows. The pill action reads the holder's
 * item only when tapped. A recycled holder therefore reports the cell it currently shows, not the
 * one it showed when the listener was set. The title action sends its grid cell to the grid
 * delegate's listener as a see-more request.
 */
package com.seltafen.fitness.explore.delegate

import android.view.View
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

/**
 * Opens the tapped pill's entry.
 */
internal class ExplorePillClickAction(
    private val listener: ExploreAdapter.ExploreCellClickListener,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExplorePillCell>
) : (View) -> Unit {
    /**
     * holder.item is the cell bound at the moment of the tap.
     */
    override fun invoke(view: View) {
        listener.onItemClick(holder.item)
    }
}

/**
 * A tap on a section's title opens the whole section.
 */
class TitleClickAction(
    private val delegate: ExploreGridDelegate,
    private val item: ExploreItemGridCell
) : (View) -> Unit {
    /**
     * The listener is read from the delegate on each tap.
     */
    override fun invoke(view: View) {
        delegate.listener.onSeeMoreClicked(item)
    }
}
