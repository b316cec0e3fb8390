/*
 * Parcelable exercise detail. Its steps are Parcelable cells too, so the whole object, list
 * included, can be written to a Bundle.
 */
package com.seltafen.fitness.modules.workout

import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import kotlinx.parcelize.Parcelize

/**
 * What the exercise detail screen shows: the exercise's name, text, tutorial media and its
 * muscles, equipment, body parts and steps.
 */
@Parcelize
data class ExerciseDetailData(
    val exercise_name: String?,
    val exercise_desc: String?,
    val thumbnail: String?,
    val media_type: String?,
    val media_url: String?,
    val muscles: String?,
    val equipments: String?,
    val exerciseType: String?,
    val steps: List<ExerciseInstructionCell>,
    val body_parts: String?
) : Cell, Parcelable {
    /**
     * Aliases over the snake_case fields; Parcelize writes only constructor properties, so these
     * aliases are not parcelled.
     */
    val name get() = exercise_name
    val contentType get() = media_type
    val contentUrl get() = media_url
}
