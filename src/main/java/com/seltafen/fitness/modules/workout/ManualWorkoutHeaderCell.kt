/*
 * Header data of a manual workout: name, notes, feedback and start time.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

data class ManualWorkoutHeaderCell(
    val notes: String?,
    val name: String?,
    val feedback: Int?,
    val startTime: Long?
) : Cell
