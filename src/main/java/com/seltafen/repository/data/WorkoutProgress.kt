/*
 * Holds one workout's recorded results as a mutable record: heart-rate figures, calories, counts,
 * durations, distance, timestamps, feedback values and keyed adjustment maps. Firestore reads and
 * writes it, and Gson serializes it. Each property carries its Firestore name on both getter and
 * setter, so reading and writing use the same document key. Every constructor parameter has a
 * default, so Kotlin emits a no-argument constructor, which Firestore's object mapping needs in
 * order to create the instance before it sets the fields.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName keep their Kotlin name under Gson, and that name already
 * equals the Firestore key, so both formats share one set of keys. Only exerciseCount, startTime
 * and endTime differ from their keys, and they map to exCount, start_time and end_time. A new
 * instance starts with numeric fields at 0, exerciseCount at 1, notes empty and everything else
 * null.
 */
data class WorkoutProgress(@get:PropertyName("avg_hr") @set:PropertyName("avg_hr") @SerializedName("avg_hr") var avg_hr : Int? = 0,
                           @get:PropertyName("min_hr") @set:PropertyName("min_hr") @SerializedName("min_hr") var min_hr : Int? = 0,
                           @get:PropertyName("max_hr") @set:PropertyName("max_hr") @SerializedName("max_hr") var max_hr : Int? = 0,
                           @get:PropertyName("cals") @set:PropertyName("cals") @SerializedName("cals") var cals : Int? = 0,
                           @get:PropertyName("exCount") @set:PropertyName("exCount") @SerializedName("exCount") var exerciseCount : Int? = 1,
                           @get:PropertyName("completed") @set:PropertyName("completed") var completed : Int? = 0,
                           @get:PropertyName("duration") @set:PropertyName("duration") var duration : Int? = 0,
                           @get:PropertyName("act_duration") @set:PropertyName("act_duration") var act_duration : Int? = 0,
                           @get:PropertyName("distance") @set:PropertyName("distance") var distance : Double? = 0.0,
                           @get:PropertyName("date") @set:PropertyName("date") var date : com.google.firebase.Timestamp? = null,
                           @get:PropertyName("is_complete") @set:PropertyName("is_complete") var is_complete : Boolean? = false,
                           @get:PropertyName("feedback") @set:PropertyName("feedback") var feedback : Int? = null,
                           @get:PropertyName("feedbackV2") @set:PropertyName("feedbackV2") var feedbackV2 : Int? = null,
                           @get:PropertyName("feedbackMax") @set:PropertyName("feedbackMax") var feedbackMax : Int? = null,
                           @get:PropertyName("bp_feedback") @set:PropertyName("bp_feedback") var bp_feedback : Map<String,Map<String,Int>>? = null,
                           @get:PropertyName("set_adjust_map") @set:PropertyName("set_adjust_map") var set_adjust_map : Map<String,List<Int>>? = null,
                           @get:PropertyName("set_threshold") @set:PropertyName("set_threshold") var set_threshold : Map<String,Int>? = null,
                           @get:PropertyName("group_adjustment") @set:PropertyName("group_adjustment") var group_adjustment : List<Map<String,Int>>? = null,@get:PropertyName("notes") @set:PropertyName("notes") var notes : String = "",
                           @get:PropertyName("start_time") @set:PropertyName("start_time") @SerializedName("start_time") var startTime : Timestamp? = null,
                           @get:PropertyName("end_time") @set:PropertyName("end_time") @SerializedName("end_time") var endTime : Timestamp? = null,
                           @get:PropertyName("source") @set:PropertyName("source") var source : String? = null,
                           @get:PropertyName("title") @set:PropertyName("title") var title : String? = null): Model() {

}
