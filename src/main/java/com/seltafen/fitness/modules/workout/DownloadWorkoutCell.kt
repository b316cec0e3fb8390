package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.Workout

/**
 * A downloaded workout in the downloads list: its name, duration text and picture.
 */
data class DownloadWorkoutCell(
    val id: String?,
    val title: String,
    val subTitle: String,
    val imageUrl: String,
    val workout: Workout
) : Cell
