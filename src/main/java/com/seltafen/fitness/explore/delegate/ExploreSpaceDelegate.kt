/*
 * Builds the delegate for ExploreItemSpaceCell spacer rows. It inflates the spacer layout, makes
 * the binding once per holder and passes each bind to ExploreSpaceBindAction with the holder.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreSpaceBinding
import com.seltafen.fitness.explore.cell.ExploreItemSpaceCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * Section spacer rows of explore and schedule lists.
 */
fun exploreSpaceDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExploreItemSpaceCell, Cell>(
        layout = R.layout.item_explore_space,
        on = { item, _, _ -> item is ExploreItemSpaceCell }
    ) {
        val binding = ItemExploreSpaceBinding.bind(itemView)
        // No listener is passed, so spacer rows handle no taps.
        bind(ExploreSpaceBindAction(binding, this))
    }
