package com.seltafen.fitness.ui.workout.workoutdetailhome

import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.WorkoutDetailHeaderCell
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.joined
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.textRowDelegate

/**
 * The header of a workout held as a live class: its name, the class's day and time, and its link.
 */
fun WorkoutBannerDelegate() = textRowDelegate<WorkoutDetailHeaderCell>({ cell ->
    Triple(cell.name, joined(getString(R.string.liveClass), cell.liveClass?.date, cell.liveClass?.time), cell.liveClass?.url)
}, shows = { it.liveClass != null })
