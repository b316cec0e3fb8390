/*
 * Yields the captured entry's maxReps as a Double regardless of the input value, defaulting to 0.0
 * when maxReps is null.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.platform.data.domain.aggregate.FDExerciseMax

internal class LiveWorkoutViewModelGetDateToExMaxReps: (Double?) -> Double {
    private var entry: Map.Entry<String, FDExerciseMax>

    constructor(entry: Map.Entry<String, FDExerciseMax>) {
        this.entry = entry
    }

    override fun invoke(d: Double?): Double {
        return entry.value.maxReps?.toDouble() ?: 0.0
    }
}
