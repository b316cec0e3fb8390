/*
 * Parcelable row for one exercise in a workout card, placed by groupIndex and exerciseIndex. Its
 * Boolean flags choose which bars, alternate and selection marks and info button show.
 * showBottomBar is the only var, so it can be changed after the list of rows is built.
 */
package com.seltafen.fitness.modules.workout

import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.core.ExerciseData
import kotlinx.parcelize.Parcelize

/**
 * One exercise of a workout card: its picture, name, the primary and secondary tracker values and
 * notations, and the side it is done on.
 */
@Parcelize
data class WorkoutDetailCardExerciseCell(
    val imageUrl: String?,
    val title: String?,
    val trackingData: String?,
    val trackingData2: String?,
    val trackingData3: String?,
    val trackingData4: String?,
    val tutorialText: String?,
    val refPath: String,
    val groupIndex: Int,
    val exerciseIndex: Int,
    var showBottomBar: Boolean = true,
    val showTopBar: Boolean = true,
    val showAlts: Boolean = false,
    val showAltSelected: Boolean = false,
    val label: String = "",
    val showSelected: Boolean = false,
    val showInfo: Boolean = false,
    val altExData: ExerciseData? = null
) : Cell, Parcelable {
    /**
     * Named aliases over the generic fields: trackingData through trackingData4 give the primary
     * and secondary values and their notations, and tutorialText is read as the side.
     */
    val thumbnail get() = imageUrl
    val name get() = title
    val primaryValue get() = trackingData
    val primaryNotation get() = trackingData2
    val secondaryValue get() = trackingData3
    val secondaryNotation get() = trackingData4
    val side get() = tutorialText
    val exerciseRef get() = refPath
}
