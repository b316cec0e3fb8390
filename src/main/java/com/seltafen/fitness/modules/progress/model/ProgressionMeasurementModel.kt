/*
 * Carries one measurement's key, name and unit, plus optional start value, end value, change
 * direction and target.
 */
package com.seltafen.fitness.modules.progress.model

import com.seltafen.fitness.ui.cell.Cell

import java.io.Serializable

/**
 * priority has no default, so every caller must pass it, even as null.
 */
data class ProgressionMeasurementModel(
    val firestoreKey: String,
    val name: String,
    val startValue: ProgressionValueModel? = null,
    val endValue: ProgressionValueModel? = null,
    val isPositiveChange: Boolean? = null,
    val target: Double? = null,
    val unitType: String,
    val priority: Long?) : Serializable, Cell
