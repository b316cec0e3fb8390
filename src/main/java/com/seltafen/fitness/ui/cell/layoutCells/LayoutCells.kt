package com.seltafen.fitness.ui.cell.layoutCells

import com.seltafen.fitness.support.model.layoutModels.DailyEntryData
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.config.LogWorkoutConfig

/** One day's value in a list of entries. */
data class DailyEntryCell(val data: DailyEntryData) : Cell

/** A kind of workout the user can log by hand, under its tag [id]. */
data class LogWorkoutItemCell(val id: String, val workoutConfig: LogWorkoutConfig) : Cell

/** A numbered point with its description. */
data class PointDescCell(val point: String?, val description: String?) : Cell

/** A row with a [title] and its [value] that opens a picker for [key] when [enabled]. */
data class SimpleInfoCell(
    val key: String,
    val title: String,
    val value: String?,
    val enabled: Boolean = false
) : Cell
