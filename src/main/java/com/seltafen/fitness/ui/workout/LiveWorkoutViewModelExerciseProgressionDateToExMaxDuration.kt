/*
 * Ignores its Double argument and returns the captured entry's maxDuration as a Double, falling
 * back to 0.0 when maxDuration is null.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.platform.data.domain.aggregate.FDExerciseMax

internal class LiveWorkoutViewModelExerciseProgressionDateToExMaxDuration: (Double?) -> Double {
    private var entry: Map.Entry<String, FDExerciseMax>

    constructor(entry: Map.Entry<String, FDExerciseMax>) {
        this.entry = entry
    }

    override fun invoke(d: Double?): Double {
        return entry.value.maxDuration?.toDouble() ?: 0.0
    }
}
