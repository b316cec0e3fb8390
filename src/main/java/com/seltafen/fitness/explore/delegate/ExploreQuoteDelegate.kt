/*
 * Two delegates share the quote row layout. One shows a quote as gray subtitle text and has no tap
 * action. The other shows the skip text as a primary-colored title and reports taps through
 * onSkipClicked. Each makes its binding once per holder and sets the text on every bind.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreQuoteBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.cell.ExploreQuoteCell
import com.seltafen.fitness.explore.cell.ExploreSkipCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * Draws ExploreQuoteCell items as display-only rows; no click listener is ever set on them.
 */
fun exploreQuoteDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExploreQuoteCell, Cell>(
        layout = R.layout.item_explore_quote,
        on = { item, _, _ -> item is ExploreQuoteCell }
    ) {
        val binding = ItemExploreQuoteBinding.bind(itemView)
        bind {
            binding.tvText.setContent(TextContent(item.quote, Appearance.list.subtitle, Colors.fg.gray))
        }
    }

/**
 * The skip row; a tap tells the listener the user skipped the choice.
 */
fun skipDelegate(listener: ExploreAdapter.ExploreCellClickListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExploreSkipCell, Cell>(
        layout = R.layout.item_explore_quote,
        on = { item, _, _ -> item is ExploreSkipCell }
    ) {
        val binding = ItemExploreQuoteBinding.bind(itemView)
        bind {
            binding.tvText.setContent(TextContent(item.text, Appearance.list.title, Colors.primary))
            // The listener is set inside bind, so it is attached again on each rebind. It passes
            // no item, so every skip row reports the same event.
            binding.root.setSafeOnClickListener { listener.onSkipClicked() }
        }
    }
