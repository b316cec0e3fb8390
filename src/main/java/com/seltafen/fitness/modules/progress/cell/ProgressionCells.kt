package com.seltafen.fitness.modules.progress.cell

import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.fitness.ui.cell.Cell
import java.io.Serializable

/** One exercise and tracking type of the exercise progression list. */
data class ProgressionExerciseCell(val exercise: ProgressionExerciseModel) : Cell, Serializable

/** The card that opens the exercise search, showing ctaText. */
data class ProgressionSearchCell(val ctaText: String) : Cell

/** The card shown while a progression has nothing logged: its title and, when set, a button label. */
data class ProgressionEmptyCell(val title: String?, val cta: String?) : Cell

/** Two check-in photos side by side, each with its "yyyyMMdd" date. */
data class HomeProgressionImageCell(
    val image: String?,
    val compareImage: String?,
    val date: String?,
    val compareDate: String?
) : Cell

/** A check-in photo with its "yyyyMMdd" date, on the left of the comparison. */
data class HomeProgressionLeftImageCell(val image: String?, val date: String?) : Cell

/** A check-in photo with its "yyyyMMdd" date, on the right of the comparison. */
data class HomeProgressionRightImageCell(val image: String?, val date: String?) : Cell
