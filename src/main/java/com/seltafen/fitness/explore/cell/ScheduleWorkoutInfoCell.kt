/*
 * Cell for one scheduled workout row, with display texts, an image, lock and completion flags, a
 * tag, and optional workout data and program meta.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.model.explorehome.ExploreScheduleWorkoutData
import com.seltafen.repository.platform.data.domain.program.ProgramMeta

/**
 * Defaults make a new cell locked, incomplete and at week 0; scheduleWorkout, weekNo and
 * programMeta are fixed after construction.
 */
class ScheduleWorkoutInfoCell(
    var dayTitle: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var imageUrl: String? = null,
    var isLock: Boolean = true,
    var isComplete: Boolean = false,
    val scheduleWorkout: ExploreScheduleWorkoutData? = null,
    val weekNo: Int = 0,
    val programMeta: ProgramMeta? = null,
    var tagValue: String? = null
) : Cell
