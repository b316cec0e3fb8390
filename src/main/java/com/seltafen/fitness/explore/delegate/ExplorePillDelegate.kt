/*
 * Builds the adapter delegate that draws ExplorePillCell items in explore lists. It inflates the
 * pill layout, matches only ExplorePillCell, and hands each bind to ExplorePillBindAction together
 * with the click listener.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExplorePillBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * Explore entries drawn as pills; a tap opens the entry.
 */
fun explorePillDelegate(listener: ExploreAdapter.ExploreCellClickListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExplorePillCell, Cell>(
        layout = R.layout.item_explore_pill,
        on = { item, _, _ -> item is ExplorePillCell }
    ) {
        // The view binding is made once per holder here and reused on every later bind of that
        // holder.
        val binding = ItemExplorePillBinding.bind(itemView)
        bind(ExplorePillBindAction(binding, this, listener))
    }
