package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * The best set of an exercise on one day: value1 and value2 are its two logged values (reps and
 * weight, duration, distance...).
 */
data class ExerciseMax(
    @SerializedName("max_duration") @get:PropertyName("max_duration") @set:PropertyName("max_duration")
    var maxDuration: Int? = null,
    @SerializedName("max_reps") @get:PropertyName("max_reps") @set:PropertyName("max_reps")
    var maxReps: Int? = null,
    @SerializedName("max_weight") @get:PropertyName("max_weight") @set:PropertyName("max_weight")
    var maxWeight: Double? = null,
    @SerializedName("s_type") @get:PropertyName("s_type") @set:PropertyName("s_type")
    var sType: String? = null,
    var value1: Double? = null,
    var value2: Double? = null
)
