/*
 * Carries progress graph points and the header over a graph. Dates are yyyyMMdd day ids, so
 * sorting them as text keeps calendar order.
 */
package com.seltafen.fitness.modules.progress.model

import java.io.Serializable

/** One logged value of a measurement on a "yyyyMMdd" [date]. */
data class ProgressionValueModel(val date: String, val value: Double) : Serializable

/** One point of a progress graph: a "yyyyMMdd" [date] and its value in local units. */
data class GraphEntryModel(val date: String, val value: Double)

/** A graph point that may carry a second value, for graphs with two lines. */
data class GraphMultiEntryModel(val date: String, val value: Double, val secondValue: Double?)

/**
 * The header over a progress graph: the latest [value] and its [date] on the left, the [progress]
 * since the first log and the days it took ([targetDuration]) on the right.
 */
data class GraphHeaderModel(
    val value: String,
    val date: String,
    val progress: String,
    val targetDuration: String,
    val targetSet: Boolean = false
) {
    /**
     * These getters map the header's fields onto a left and right layout, so a view binds any
     * header by side without knowing what each side means.
     */
    val leftTitle: String get() = value
    val leftSubTitle: String get() = date
    val rightTitle: String get() = progress
    val rightSubTitle: String get() = targetDuration
}
