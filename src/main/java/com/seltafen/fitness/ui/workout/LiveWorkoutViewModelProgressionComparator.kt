/*
 * Orders strings numerically; strings that don't parse as Int compare as null and sort first.
 */
package com.seltafen.fitness.ui.workout

internal class LiveWorkoutViewModelProgressionComparator<T>: Comparator<String> {
    override fun compare(p0: String, p1: String): Int {
        return compareValues(p0.toIntOrNull(), p1.toIntOrNull())
    }
}
