package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.textRowDelegate
import com.seltafen.fitness.views.FDTab

/**
 * The tabs of a workout and its alternates: the selected one as the title, the next one to switch to.
 */
fun WorkoutAltTabsDelegate(onAltTabClicked: ((FDTab) -> Unit)?) = textRowDelegate<WorkoutAltTabCell>({ cell ->
    Triple(cell.list.getOrNull(cell.selectedIndex)?.title, null, cell.list.getOrNull((cell.selectedIndex + 1) % cell.list.size.coerceAtLeast(1))?.title)
}, { cell -> cell.list.getOrNull((cell.selectedIndex + 1) % cell.list.size.coerceAtLeast(1))?.let { onAltTabClicked?.invoke(it) } })
