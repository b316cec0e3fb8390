package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.platform.data.domain.TrackerInputType

/**
 * One editable set row in a workout list. Primary value and converters are required; every
 * secondary field is nullable, so a set may track a single input. The
 * value fields are var, so edits mutate this instance, and equality and hashCode change with them.
 */
data class RepWeightEditCell(
    val exerciseRefType: String,
    val groupType: String?,
    val setIndex: Int,
    var primaryValue: Double,
    val primaryInputType: TrackerInputType,
    val primaryUnit: String,
    val primaryToServerValue: ((Double) -> Double?)?,
    val primaryFormatter: (Double) -> String,
    val primaryNumberInput: Pair<NumberInput, NumberInput?>,
    var secondaryValue: Double?,
    val secondaryInputType: TrackerInputType?,
    val secondaryUnit: String?,
    val secondaryToServerValue: ((Double) -> Double?)?,
    val secondaryFormatter: ((Double) -> String)?,
    val secondaryNumberInput: Pair<NumberInput?, NumberInput?>,
    var isDiffAltSelected: Boolean = false,
    var altExercises: List<ExerciseData>? = null,
    var selectedAltExercise: ExerciseData? = null,
    val stateDisabled: Boolean = false,
    val markedForDeletion: Boolean = false
) : Cell
