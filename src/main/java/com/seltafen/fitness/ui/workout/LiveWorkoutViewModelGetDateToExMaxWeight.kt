/*
 * Returns maxWeight from the FDExerciseMax held in the captured entry as a Double; the parameter
 * is ignored and a null weight gives 0.0.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.platform.data.domain.aggregate.FDExerciseMax

internal class LiveWorkoutViewModelGetDateToExMaxWeight: (Double?) -> Double {
    private var entry: Map.Entry<String, FDExerciseMax>

    constructor(entry: Map.Entry<String, FDExerciseMax>) {
        this.entry = entry
    }

    override fun invoke(d: Double?): Double {
        return entry.value.maxWeight?.toDouble() ?: 0.0
    }
}
