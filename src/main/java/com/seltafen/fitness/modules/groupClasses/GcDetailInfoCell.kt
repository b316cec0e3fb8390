/*
 * Holds the data of the facts row on a group class detail page.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/**
 * The class's facts: mode, type, duration, intensity, body parts and equipment. Without the staff
 * row above it ([hideStaff]) it keeps a larger top padding.
 */
data class GcDetailInfoCell(
    val mode: String?,
    val type: String?,
    val subtype: String?,
    val workout_type: String?,
    val duration: Int?,
    val intensity: String?,
    val body_parts: List<String>?,
    val equipments: List<String>?,
    val hideStaff: Boolean
) : Cell {
    /**
     * A camelCase alias of body_parts.
     */
    val bodyParts get() = body_parts
    /**
     * Top padding is added exactly when the staff row is hidden; the value is hideStaff itself.
     */
    val addTopPadding get() = hideStaff
}
