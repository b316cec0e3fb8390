/*
 * Wraps the best-set aggregate per exercise as a document whose body is the map of
 * ExerciseAggregate entries.
 */
package com.seltafen.repository.components

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import com.seltafen.repository.data.ExerciseMax

/**
 * The best sets logged per exercise (keyed by its path), each kind keyed by day.
 */
class ExerciseAggregateWrap(id: String, remotePath: String, val map: Map<String, ExerciseAggregate>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map
}

/**
 * repsAndWeight is stored under reps_w_weight for both Gson and Firestore through the annotations
 * on field, getter and setter. The other fields use their own names. The null defaults give the
 * no-argument constructor that Firestore mapping needs.
 */
data class ExerciseAggregate(
    var name: String? = null,
    var reps: Map<String, ExerciseMax>? = null,
    @SerializedName("reps_w_weight") @get:PropertyName("reps_w_weight") @set:PropertyName("reps_w_weight")
    var repsAndWeight: Map<String, ExerciseMax>? = null,
    var duration: Map<String, ExerciseMax>? = null,
    var distance: Map<String, ExerciseMax>? = null,
    var meters: Map<String, ExerciseMax>? = null,
    var cals: Map<String, ExerciseMax>? = null,
    var bookmark: Map<String, Boolean>? = null
)
