/*
 * Describes how each exercise type is tracked and shown in a workout. A map lists the secondary
 * trackers allowed with each primary one, and each tracker kind reads planned values from the
 * exercise meta, converts them to local units and formats them. The companion derives primary and
 * secondary keys from an exercise meta's log key, split at "_w_", and builds the matching
 * trackers. The display methods then render planned values from the meta or logged values from
 * workout logs.
 */
package com.seltafen.fitness.modules.workout

import android.content.Context
import com.seltafen.fitness.extension.keyToString
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.data.ExLogs
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.seltafen.repository.platform.data.domain.TrackerInputType
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * For each primary key, the secondary keys allowed with it, kept in insertion order by
 * linkedMapOf; cals allows none.
 */
val exerciseTrackersMap = linkedMapOf(
    ExerciseTypeKeys.REPS.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
    ),
    ExerciseTypeKeys.DURATION.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
        ExerciseTypeKeys.SPEED.value,
        ExerciseTypeKeys.PACE.value
    ),
    ExerciseTypeKeys.DISTANCE.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
        ExerciseTypeKeys.SPEED.value,
        ExerciseTypeKeys.PACE.value
    ),
    ExerciseTypeKeys.METERS.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
        ExerciseTypeKeys.SPEED.value,
        ExerciseTypeKeys.PACE.value
    ),
    ExerciseTypeKeys.CALS.value to listOf()
)

/**
 * What an exercise logs in a set, primary (reps, duration, distance, meters, cals) or secondary
 * (weight, speed, pace): its key, name, unit, how it is typed in, and the exercise's planned values
 * for it. Planned and logged values are in server units; [converter] turns them into the user's
 * units and [toServerValue] back. Primary trackers log value1 of a set, secondary ones value2.
 */
sealed class ExTracker(
    context: Context?,
    val exMeta: ExerciseMeta,
    val id: String,
    val trackerInputType: TrackerInputType,
    @get:JvmName("valueNumberInputOf") val valueNumberInput: NumberInput,
    @get:JvmName("subValueNumberInputOf") val subValueNumberInput: NumberInput?,
    val defaultValue: Double,
    unitText: String,
    unitType: String? = null
) {
    val name: String = keyToString(context, id)
    // With a unitType the unit text comes from its local unit; otherwise the fixed unitText is
    // used.
    val unit: String = unitType?.localUnit() ?: unitText
    val notation: String get() = unit
    val hasSubValue: Boolean get() = subValueNumberInput != null
    // Only Weight passes a unitType, so for every other tracker converter and toServerValue are
    // null and values pass through unconverted.
    val converter: ((Double) -> Double?)? = unitType?.let { type -> { value: Double -> value.localUnit(type) } }
    val toServerValue: ((Double) -> Double?)? = unitType?.let { type -> { value: Double -> value.serverUnit(type) } }
    val formatter: (Double) -> String = { value -> format(value) }

    // Weight, speed and pace read exMeta.weights and a log's value2; all other trackers read
    // exMeta.values and value1.
    private val isSecondary get() = this is Weight || this is Speed || this is Pace

    class Reps(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.REPS.value, TrackerInputType.Integer, NumberInput(0, 100, 1.0), null, 10.0, "reps")

    class Weight(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.WEIGHT.value, TrackerInputType.Decimal, NumberInput(0, 500, 1.0), NumberInput(0, 9, 1.0), 0.0, "kg", ExerciseTypeKeys.WEIGHT.value)

    // Duration and Pace use Duration input, so their values format as minutes and seconds through
    // format.
    class Duration(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.DURATION.value, TrackerInputType.Duration, NumberInput(0, 59, 1.0), NumberInput(0, 59, 1.0), 30.0, "min")

    class Distance(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.DISTANCE.value, TrackerInputType.Decimal, NumberInput(0, 100, 1.0), NumberInput(0, 9, 1.0), 1.0, "km")

    class Meters(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.METERS.value, TrackerInputType.Integer, NumberInput(0, 10000, 10.0), null, 100.0, "m")

    class Cals(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.CALS.value, TrackerInputType.Integer, NumberInput(0, 2000, 5.0), null, 50.0, "cals")

    class Speed(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.SPEED.value, TrackerInputType.Decimal, NumberInput(0, 50, 1.0), NumberInput(0, 9, 1.0), 0.0, "km/h")

    class Pace(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, ExerciseTypeKeys.PACE.value, TrackerInputType.Duration, NumberInput(0, 59, 1.0), NumberInput(0, 59, 1.0), 0.0, "min/km")

    // Fallback for unknown keys, with the literal key "none", an empty unit and a zero default.
    class None(context: Context?, exMeta: ExerciseMeta) :
        ExTracker(context, exMeta, "none", TrackerInputType.Integer, NumberInput(0, 0, 1.0), null, 0.0, "")

    fun getValueNumberInput() = valueNumberInput

    fun getSubValueNumberInput() = subValueNumberInput

    // Only Weight converts its default; e.g. Reps returns 10.0 as is.
    fun getLocalDefaultValue(): Double = converter?.invoke(defaultValue) ?: defaultValue

    // The planned values per set; the last one holds for the sets after it
    private fun plannedValues(): List<Double> = (if (isSecondary) exMeta.weights else exMeta.values).orEmpty()

    // Sets count from 1. With planned [10, 12], set 1 gives 10, set 2 gives 12 and set 5 gives 12;
    // with no planned values the result is null.
    private fun plannedValue(set: Int): Double? = plannedValues().let { it.getOrNull(set - 1) ?: it.lastOrNull() }

    // Both this and getSecondaryValue return plannedValue(set), so the list read depends on the
    // tracker kind, not on which method is called.
    fun getPrimaryValue(exerciseId: String?, set: Int, logKey: String): Double? = plannedValue(set)

    fun getSecondaryValue(exerciseId: String?, set: Int, logKey: String): Double? = plannedValue(set)

    private fun format(value: Double): String = when (trackerInputType) {
        // Rounds, then splits by 60: 90.4 becomes 90 and prints "1:30".
        TrackerInputType.Duration -> value.roundToInt().let { "%d:%02d".format(it / 60, it % 60) }
        // Rounds half up to two places and drops trailing zeros: 2.50 shows "2.5". toPlainString
        // keeps 100.0 as "100" rather than exponent form.
        TrackerInputType.Decimal -> BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        TrackerInputType.Integer -> value.roundToInt().toString()
    }

    // Null shows "--". Otherwise the value is converted to the local unit when a converter exists,
    // with the raw value used if the conversion gives null, and then formatted.
    private fun display(value: Double?): String = value?.let { formatter(converter?.invoke(it) ?: it) } ?: "--"

    /** The planned values of all sets, each distinct value once, with the unit. */
    fun groupDisplayValue(): Pair<String, String> =
        Pair(plannedValues().distinct().joinToString(", ") { display(it) }.ifEmpty { "--" }, unit)

    // Null when the exercise has no planned values for this tracker.
    fun getSingleDisplayValue(set: Int): Pair<String, String>? = plannedValue(set)?.let { Pair(display(it), unit) }

    // A missing logged value shows "--".
    fun getValueFromHistory(exLog: ExLogs): Pair<String, String> =
        Pair(display(if (isSecondary) exLog.value2 else exLog.value1), unit)

    /** The logged value of each set, with the unit. */
    fun getLoggedDisplayPairs(logs: List<WorkoutLog>?): List<Pair<String, String>> =
        logs.orEmpty().map { Pair(display(if (isSecondary) it.value2 else it.value1), unit) }

    companion object {
        /**
         * Separator that joins a primary and a secondary key in a log key.
         */
        private const val WITH = "_w_"

        /**
         * type wins over track; with neither, the exercise counts as reps.
         */
        private fun trackedType(exMeta: ExerciseMeta) = exMeta.type ?: exMeta.track ?: ExerciseTypeKeys.REPS.value

        /** The primary key: the part before "_w_"; a weight exercise logs reps with its weight. */
        fun getPrimaryType(exMeta: ExerciseMeta): String = ExerciseTypeKeys.getLogKeyFor(trackedType(exMeta)).substringBefore(WITH)

        /**
         * An explicit type2 wins. Otherwise the part after "_w_" in the log key is used, e.g.
         * "weight" from "reps_w_weight", or null when the key has no "_w_".
         */
        fun getSecondaryType(exMeta: ExerciseMeta): String? =
            exMeta.type2 ?: ExerciseTypeKeys.getLogKeyFor(trackedType(exMeta)).takeIf { it.contains(WITH) }?.substringAfter(WITH)

        /** The key a set's log is stored under, e.g. "reps_w_weight". */
        fun getLogTrackerKey(exMeta: ExerciseMeta): String =
            getPrimaryType(exMeta) + (getSecondaryType(exMeta)?.let { WITH + it } ?: "")

        /**
         * Never null: an unmatched primary key yields None.
         */
        fun getExTrackerPrimary(context: Context?, exMeta: ExerciseMeta): ExTracker =
            getTrackerType(context, getPrimaryType(exMeta), exMeta)

        /**
         * Null when the exercise has no secondary type.
         */
        fun getExTrackerSecondary(context: Context?, exMeta: ExerciseMeta): ExTracker? =
            getSecondaryType(exMeta)?.let { getTrackerType(context, it, exMeta) }

        /** The tracker of a key; an unknown or empty key gives None. */
        fun getTrackerType(context: Context?, key: String, exMeta: ExerciseMeta = ExerciseMeta()): ExTracker = when (key) {
            ExerciseTypeKeys.REPS.value -> Reps(context, exMeta)
            ExerciseTypeKeys.WEIGHT.value -> Weight(context, exMeta)
            ExerciseTypeKeys.DURATION.value -> Duration(context, exMeta)
            ExerciseTypeKeys.DISTANCE.value -> Distance(context, exMeta)
            ExerciseTypeKeys.METERS.value -> Meters(context, exMeta)
            ExerciseTypeKeys.CALS.value -> Cals(context, exMeta)
            ExerciseTypeKeys.SPEED.value -> Speed(context, exMeta)
            ExerciseTypeKeys.PACE.value -> Pace(context, exMeta)
            else -> None(context, exMeta)
        }
    }
}
