/*
 * Turns the raw Firestore maps of the aggregate documents into typed models, leniently. Each level
 * is checked with as? casts and the Parsers readers, and parseEntries drops entries that do not
 * parse instead of failing the document. A null document map gives a model with a null map. Each
 * wrap pairs a model with the document id and path for the state repos. Several models read
 * snake_case keys first with camelCase fallbacks, and two write back through toMap.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.longify
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.nutrition.FDMacros
import com.google.firebase.Timestamp

/*
 * The aggregate documents: running totals the app and the backend keep per user (or per plan),
 * keyed by day (yyyyMMdd) or by the id of what they total.
 */

private fun <V> Map<String, Any>?.parseEntries(parse: (Any?) -> V?): Map<String, V>? =
    this?.entries?.mapNotNull { (key, value) -> parse(value)?.let { key to it } }?.toMap()

/**
 * Keeps only values that read as numbers, e.g. {steps: 1200, note: "x"} gives {steps: 1200.0};
 * input that is not a map gives null.
 */
private fun numbers(any: Any?): Map<String, Double>? =
    (any as? Map<*, *>)?.entries?.mapNotNull { (key, value) -> doublify(value)?.let { key.toString() to it } }?.toMap()

// Activity totals (steps, energy, ...) by day
data class FDAggregateActivity(val map: Map<String, Map<String, Double>>?) {
    companion object {
        /**
         * A day whose value is not a map gets null from numbers and is dropped.
         */
        fun parse(map: Map<String, Any>?) = FDAggregateActivity(map.parseEntries { numbers(it) })
    }
}

// The latest check-in's values by check-in id
data class FDAggregateCheckIn(val map: Map<String, Map<String, Any?>>?) {
    companion object {
        /**
         * The cast checks only that the value is a Map; key and value types are erased, so they
         * are not checked at run time.
         */
        @Suppress("UNCHECKED_CAST")
        fun parse(map: Map<String, Any>?) = FDAggregateCheckIn(map.parseEntries { it as? Map<String, Any?> })
    }
}

class FDAggregateCheckInWrap(override val id: String, override val path: String, override val state: FDAggregateCheckIn) :
    StateWrap<FDAggregateCheckIn>

// The user's best efforts per exercise
data class FDAggregateExercise(val map: Map<String, FDExerciseMaxType>?) {
    companion object {
        /**
         * Exercises that FDExerciseMaxType.parse rejects are left out.
         */
        fun parse(map: Map<String, Any>?) = FDAggregateExercise(map.parseEntries { FDExerciseMaxType.parse(it) })
    }
}

class FDAggregateExerciseWrap(override val id: String, override val path: String, override val state: FDAggregateExercise) :
    StateWrap<FDAggregateExercise>

// Measurement values by day
data class FDAggregateMeasurements(val map: Map<String, Map<String, Double>>?) {
    companion object {
        fun parse(map: Map<String, Any>?) = FDAggregateMeasurements(map.parseEntries { numbers(it) })
    }
}

class FDAggregateMeasurementsWrap(override val id: String, override val path: String, override val state: FDAggregateMeasurements) :
    StateWrap<FDAggregateMeasurements>

// The macros logged on a day, and the calories logged per meal group
data class FDAggregateNutritionDay(val macros: FDMacros?, val groups: Map<String, Double>?) {
    /**
     * Writes the keys that parse reads first; a null macros is written as a null field.
     */
    fun toMap(): Map<String, Any?> = mapOf("macros" to macros?.toMap(), "groups" to groups)

    companion object {
        fun parse(any: Any?): FDAggregateNutritionDay? {
            // A day whose value is not a map gives null and is dropped from the nutrition map.
            val map = any as? Map<*, *> ?: return null
            // The day's macros may also stand at the top level of the day
            return FDAggregateNutritionDay(FDMacros.parse(map["macros"]) ?: FDMacros.parse(map), numbers(map["groups"]))
        }
    }
}

data class FDAggregateNutrition(val map: Map<String, FDAggregateNutritionDay>?) {
    companion object {
        fun parse(map: Map<String, Any>?) = FDAggregateNutrition(map.parseEntries { FDAggregateNutritionDay.parse(it) })
    }
}

class FDAggregateNutritionWrap(override val id: String, override val path: String, override val state: FDAggregateNutrition) :
    StateWrap<FDAggregateNutrition>

// What an on-demand workout was, as logged
data class FDODWorkoutMeta(
    val id: String?,
    val title: String?,
    val type: String?,
    val subType: String?,
    val thumbnail: String?,
    val refName: String?,
    val targetArea: List<String>?,
    val duration: Int?,
    val distance: Double?,
    val cals: Int?
) {
    companion object {
        fun parse(any: Any?): FDODWorkoutMeta? {
            val map = any as? Map<*, *> ?: return null
            // Each field takes its snake_case key and falls back to a camelCase key (title falls
            // back to name) only when the first is missing or null, not when its value fails to
            // read. For example, {sub_type: "run", subType: "walk"} gives subType "run". Target
            // areas that are not strings, numbers or booleans are dropped.
            return FDODWorkoutMeta(
                id = stringify(map["id"]),
                title = stringify(map["title"] ?: map["name"]),
                type = stringify(map["type"]),
                subType = stringify(map["sub_type"] ?: map["subType"]),
                thumbnail = stringify(map["thumbnail"]),
                refName = stringify(map["ref_name"] ?: map["refName"]),
                targetArea = ((map["target_area"] ?: map["targetArea"]) as? List<*>)?.mapNotNull { stringify(it) },
                duration = intify(map["duration"]),
                distance = doublify(map["distance"]),
                cals = intify(map["cals"])
            )
        }
    }
}

// An on-demand workout done on a day, outside the schedule
data class FDAggregateODWorkoutItem(
    val meta: FDODWorkoutMeta?,
    val dayIndex: Int?,
    val programId: String?,
    val source: String?,
    val startTime: Timestamp?
) {
    companion object {
        fun parse(any: Any?): FDAggregateODWorkoutItem? {
            val map = any as? Map<*, *> ?: return null
            // startTime is kept only when it is stored as a Firestore Timestamp; a number or
            // string there gives null.
            return FDAggregateODWorkoutItem(
                FDODWorkoutMeta.parse(map["meta"]),
                intify(map["day_index"] ?: map["dayIndex"]),
                stringify(map["program_id"] ?: map["programId"]),
                stringify(map["source"]),
                (map["start_time"] ?: map["startTime"]) as? Timestamp
            )
        }
    }
}

// On-demand workouts by day, then by workout id
data class FDAggregateODWorkout(val map: Map<String, Map<String, FDAggregateODWorkoutItem>>?) {
    companion object {
        /**
         * Within each day, workouts that do not parse are dropped, and a day whose value is not a
         * map is dropped too.
         */
        fun parse(map: Map<String, Any>?) = FDAggregateODWorkout(map.parseEntries { day ->
            (day as? Map<*, *>)?.entries?.mapNotNull { (key, value) ->
                FDAggregateODWorkoutItem.parse(value)?.let { key.toString() to it }
            }?.toMap()
        })
    }
}

class FDAggregateODWorkoutWrap(override val id: String, override val path: String, override val state: FDAggregateODWorkout) :
    StateWrap<FDAggregateODWorkout>

// One workout done as part of a program or challenge
data class FDProgramProgressWorkout(
    val calories: Int?,
    val completed: Int?,
    val date: String?,
    val duration: Int?,
    val actDuration: Int?,
    val isComplete: Boolean?,
    val startTime: Long?,
    val pId: String?
) {
    /**
     * Uses the same keys parse reads; null fields are written as nulls, not left out.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "cals" to calories, "completed" to completed, "date" to date, "duration" to duration,
        "act_duration" to actDuration, "is_complete" to isComplete, "start_time" to startTime, "pid" to pId
    )

    companion object {
        fun parse(any: Any?): FDProgramProgressWorkout? {
            val map = any as? Map<*, *> ?: return null
            // The cals key fills calories and pid fills pId; a missing key leaves that field null.
            return FDProgramProgressWorkout(
                intify(map["cals"]), intify(map["completed"]), stringify(map["date"]), intify(map["duration"]),
                intify(map["act_duration"]), boolify(map["is_complete"]), longify(map["start_time"]), stringify(map["pid"])
            )
        }
    }
}

// A program's progress: workouts done by day index, then by workout id
data class FDProgramProgress(val days: Map<String, Map<String, FDProgramProgressWorkout?>?>?) {
    /**
     * Flattens all days, skipping null days and null workouts.
     */
    private val workouts: List<FDProgramProgressWorkout>
        get() = days?.values?.flatMap { it?.values?.filterNotNull() ?: emptyList() } ?: emptyList()

    /**
     * Missing calories count as 0, e.g. workouts of 120, null and 80 cals total 200.
     */
    fun totalCals(): Int = workouts.sumOf { it.calories ?: 0 }

    /**
     * Sums duration; act_duration is not counted.
     */
    fun workoutDuration(): Int = workouts.sumOf { it.duration ?: 0 }

    // Completed workouts only
    fun workoutCount(): Int = workouts.count { it.isComplete == true }

    companion object {
        fun parse(any: Any?): FDProgramProgress? {
            val map = any as? Map<*, *> ?: return null
            // Unlike parseEntries, this keeps failed entries as null values. A day key whose value
            // is not a map stays with null, so it still appears among the days keys that
            // clearProgramProgress walks.
            return FDProgramProgress(map.entries.associate { (day, workouts) ->
                day.toString() to (workouts as? Map<*, *>)?.entries?.associate { (id, workout) ->
                    id.toString() to FDProgramProgressWorkout.parse(workout)
                }
            })
        }
    }
}

data class FDAggregateProgramProgress(val map: Map<String, FDProgramProgress>?) {
    companion object {
        /**
         * A program whose value is not a map is dropped.
         */
        fun parse(map: Map<String, Any>?) = FDAggregateProgramProgress(map.parseEntries { FDProgramProgress.parse(it) })
    }
}

class FDAggregateProgramProgressWrap(override val id: String, override val path: String, override val state: FDAggregateProgramProgress) :
    StateWrap<FDAggregateProgramProgress>

data class FDWaterDay(val total: Double?) {
    companion object {
        /**
         * A day must be a map; its total reads as a number, otherwise null.
         */
        fun parse(any: Any?): FDWaterDay? = (any as? Map<*, *>)?.let { FDWaterDay(doublify(it["total"])) }
    }
}

// Water drunk by day
data class FDAggregateWater(val map: Map<String, FDWaterDay>?) {
    companion object {
        fun parse(map: Map<String, Any>?) = FDAggregateWater(map.parseEntries { FDWaterDay.parse(it) })
    }
}

class FDAggregateWaterWrap(override val id: String, override val path: String, override val state: FDAggregateWater) :
    StateWrap<FDAggregateWater>

// How far a logged workout got
data class FDAggregateWorkoutProgress(
    val exerciseCount: Int?,
    val completed: Int?,
    val isComplete: Boolean?,
    val cals: Int?,
    val duration: Int?,
    val source: String?
) {
    companion object {
        fun parse(any: Any?): FDAggregateWorkoutProgress? {
            val map = any as? Map<*, *> ?: return null
            // The exercise count is read from exCount, unlike the snake_case keys around it.
            return FDAggregateWorkoutProgress(
                intify(map["exCount"]), intify(map["completed"]), boolify(map["is_complete"]),
                intify(map["cals"]), intify(map["duration"]), stringify(map["source"])
            )
        }
    }
}

// Logged workouts keyed "dayId:workoutId"
data class FDAggregateWorkout(val map: Map<String, FDAggregateWorkoutProgress?>?) {
    companion object {
        fun parse(map: Map<String, Any>?) = FDAggregateWorkout(map.parseEntries { FDAggregateWorkoutProgress.parse(it) })
    }
}

class FDAggregateWorkoutWrap(override val id: String, override val path: String, override val state: FDAggregateWorkout) :
    StateWrap<FDAggregateWorkout> {
    fun getWorkoutProgress(dayId: String?, workoutId: String?): FDAggregateWorkoutProgress? {
        // Either id missing gives null. Otherwise the key joins them with a colon, e.g. day "d3"
        // and workout "w7" look up "d3:w7".
        if (dayId == null || workoutId == null) return null
        return state.map?.get("$dayId:$workoutId")
    }
}
