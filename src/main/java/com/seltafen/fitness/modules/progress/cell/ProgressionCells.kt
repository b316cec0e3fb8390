package com.seltafen.fitness.modules.progress.cell

import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.fitness.ui.cell.Cell
import java.io.Serializable

/** One exercise and tracking type of the exercise progression list. */
data class ProgressionExerciseCell(val exercise: ProgressionExerciseModel) : Cell, Serializable

/** The card that opens the exercise search, showing ctaText. */
data class ProgressionSearchCell(val ctaText: String) : Cell
