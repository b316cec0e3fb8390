/*
 * Holds one workout record's calorie and heart-rate figures, durations, timestamps, feedback, set
 * adjustments and per-key exercise logs as a Firestore document model. Firestore builds it through
 * the no-argument constructor and then fills each property through its setter, matching the key
 * named in @PropertyName. Writing it back reads the getters under those same keys.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

data class WorkoutDayWise(
    @get:PropertyName("cals") @set:PropertyName("cals") var cals: Int = 0,
    @get:PropertyName("avg_hr") @set:PropertyName("avg_hr") var avg_hr: Int = 0,
    @get:PropertyName("max_hr") @set:PropertyName("max_hr") var max_hr: Int = 0,
    @get:PropertyName("min_hr") @set:PropertyName("min_hr") var min_hr: Int = 0,
    @get:PropertyName("exCount") @set:PropertyName("exCount") var exCount: Int = 0,
    @get:PropertyName("duration") @set:PropertyName("duration") var duration: Int = 0,
    @get:PropertyName("act_duration") @set:PropertyName("act_duration") var act_duration: Int = 0,
    @get:PropertyName("distance") @set:PropertyName("distance") var distance: Double? = null,
    @get:PropertyName("completed") @set:PropertyName("completed") var completed: Int = 0,
    @get:PropertyName("is_complete") @set:PropertyName("is_complete") var is_complete: Boolean = false,
    @get:PropertyName("feedback") @set:PropertyName("feedback") var feedback: Int? = 0,
    @get:PropertyName("feedbackV2") @set:PropertyName("feedbackV2") var feedbackV2: Int? = null,
    @get:PropertyName("feedbackMax") @set:PropertyName("feedbackMax") var feedbackMax: Int? = null,
    @get:PropertyName("bp_feedback") @set:PropertyName("bp_feedback") var bp_feedback: Map<String, Map<String, Int>>? = null,
    @get:PropertyName("date") @set:PropertyName("date") var date: Timestamp? = null,
    @get:PropertyName("end_time") @set:PropertyName("end_time") var end_time: Timestamp? = null,
    @get:PropertyName("start_time") @set:PropertyName("start_time") var start_time: Timestamp? = null,
    @get:PropertyName("plan_id") @set:PropertyName("plan_id") var plan_id: String = "",
    @get:PropertyName("type") @set:PropertyName("type") var type: String = "",
    @get:PropertyName("workout_id") @set:PropertyName("workout_id") var workoutId: String = "",
    @get:PropertyName("notes") @set:PropertyName("notes") var notes: String = "",
    @get:PropertyName("log") @set:PropertyName("log") var log: HashMap<String, ArrayList<WorkoutLog>>? = null,
    @get:PropertyName("meta") @set:PropertyName("meta") var meta: Workout? = null,
    @get:PropertyName("source") @set:PropertyName("source") var source: String? = null,
    @get:PropertyName("set_adjust_map") @set:PropertyName("set_adjust_map") var set_adjust_map: Map<String, List<Int>>? = null,
    @get:PropertyName("set_threshold") @set:PropertyName("set_threshold") var set_threshold: Map<String, Int>? = null,
    @get:PropertyName("group_adjustment") @set:PropertyName("group_adjustment") var group_adjustment: List<Map<String, Int>>? = null,
    @get:PropertyName("p_id") @set:PropertyName("p_id") var pId: String? = null
) : Model()
