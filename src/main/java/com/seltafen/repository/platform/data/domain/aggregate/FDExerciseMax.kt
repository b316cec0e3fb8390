/*
 * Holds one exercise's maximum duration, reps and weight, plus an s_type string and two numeric
 * values, as stored in Firestore under snake_case names. parse builds an instance from a loosely
 * typed map, and toLegacyExMax copies all six fields into ExerciseMax.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify
import com.google.firebase.firestore.PropertyName

/**
 * value1 and value2 carry no PropertyName, so Firestore uses their Kotlin names, and they default
 * to 0.0 rather than null.
 */
data class FDExerciseMax(
    @get:PropertyName("max_duration")
    var maxDuration: Int? = null,

    @get:PropertyName("max_reps")
    var maxReps: Int? = null,

    @get:PropertyName("max_weight")
    var maxWeight: Double? = null,


    @get:PropertyName("s_type")
    var sType: String? = null,
    var value1: Double? = 0.0,
    var value2: Double? = 0.0,
){
    fun toLegacyExMax(): ExerciseMax {
        // Arguments are positional, so their order must follow ExerciseMax's constructor.
        return ExerciseMax(
            maxDuration, maxReps, maxWeight,
            sType, value1, value2
        )
    }

    companion object{
        fun parse(any: Any?): FDExerciseMax{
            // Null or any non-map input returns an all-default instance instead of failing.
            val map = any as? Map<*, *>?: return FDExerciseMax()
            // Map keys must match the PropertyName strings above so that parsed and serialized
            // data line up.
            return FDExerciseMax(
                intify(map["max_duration"]),
                intify(map["max_reps"]),
                doublify(map["max_weight"]),
                stringify(map["s_type"]),
                doublify(map["value1"]),
                doublify(map["value2"]),
            )
        }
    }
}
