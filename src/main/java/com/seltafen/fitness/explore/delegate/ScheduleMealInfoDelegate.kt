/*
 * Builds the delegate for ScheduleMealInfoCell rows by reusing the workout info layout and its
 * binding class. Each bind goes to ScheduleMealInfoBinder along with the holder and the
 * ScheduleDetailInteractionListener.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemScheduleWorkoutInfoBinding
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * A meal plan day of a meal schedule, drawn like a workout day; a tap opens the meal.
 */
fun scheduleMealInfoDelegate(listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ScheduleMealInfoCell, Cell>(
        layout = R.layout.item_schedule_workout_info,
        on = { item, _, _ -> item is ScheduleMealInfoCell }
    ) {
        // The binding class belongs to the workout layout, so any change to that layout affects
        // both workout rows and meal rows.
        val binding = ItemScheduleWorkoutInfoBinding.bind(itemView)
        bind(ScheduleMealInfoBinder(binding, this, listener))
    }
