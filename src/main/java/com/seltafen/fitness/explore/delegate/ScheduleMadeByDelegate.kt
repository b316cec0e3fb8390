/*
 * Builds the delegate for ScheduleDetailMadeByCell rows on a schedule detail screen. It inflates
 * the made-by layout, makes the binding once per holder, and passes the holder and the
 * ScheduleDetailInteractionListener to ScheduleMadeByBindAction on each bind.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleMadeByBinding
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * The "made by" row of a schedule detail; a tap opens its maker.
 */
fun scheduleMadeByDelegate(listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ScheduleDetailMadeByCell, Cell>(
        layout = R.layout.item_schedule_made_by,
        on = { item, _, _ -> item is ScheduleDetailMadeByCell }
    ) {
        val binding = ItemScheduleMadeByBinding.bind(itemView)
        // Passing the holder rather than the item lets the bind action read whichever cell the
        // holder currently shows.
        bind(ScheduleMadeByBindAction(binding, this, listener))
    }
