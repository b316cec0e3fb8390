/*
 * Registers one delegate that draws only ExploreFavoriteCell items, using the
 * item_explore_favorite_cell layout. Each row is bound by an ExploreFavoriteBinder, which gets the
 * lock state and the listener fixed at construction. The list is replaced and redrawn wholesale
 * through updateItems.
 */
package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreFavoriteCellBinding
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.explore.delegate.ExploreFavoriteBinder
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * The bookmarked workouts and recipes; a locked explore shows each with its lock.
 */
class ExploreFavoriteAdapter(isLockState: Boolean, listener: ExploreCellClickListener) :
    ListDelegationAdapter<List<Cell>>() {

    /**
     * Cells of any other type have no matching delegate.
     */
    init {
        delegatesManager.addDelegate(
            adapterDelegateLayoutContainer<ExploreFavoriteCell, Cell>(
                layout = R.layout.item_explore_favorite_cell,
                on = { item, _, _ -> item is ExploreFavoriteCell }
            ) {
                // The binder is created once per view holder and reused on each bind.
                bind(ExploreFavoriteBinder(ItemExploreFavoriteCellBinding.bind(itemView), this, isLockState, listener))
            }
        )
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun updateItems(list: List<Cell>) {
        setItems(list)
        notifyDataSetChanged()
    }

    /**
     * Implemented by the screen that hosts the list; the click actions call it with the tapped
     * cell.
     */
    interface ExploreCellClickListener {
        fun onItemClick(cell: ExploreFavoriteCell)
        fun onBookmarkClick(cell: ExploreFavoriteCell)
    }
}
