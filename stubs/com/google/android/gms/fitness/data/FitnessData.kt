// Stand-in for the data classes of Google Fit (play-services-fitness, not served by any registry
// here). Google Fit itself is a device service that is not rebuilt: nothing produces readings on
// this machine, so these classes only carry what a response would hold.
package com.google.android.gms.fitness.data

class DataType private constructor(val name: String) {
    override fun toString() = name

    companion object {
        @JvmField val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta")
        @JvmField val TYPE_CALORIES_EXPENDED = DataType("com.google.calories.expended")
        @JvmField val TYPE_DISTANCE_DELTA = DataType("com.google.distance.delta")
        @JvmField val TYPE_MOVE_MINUTES = DataType("com.google.active_minutes")
        @JvmField val AGGREGATE_HEART_RATE_SUMMARY = DataType("com.google.heart_rate.summary")
    }
}

class Field private constructor(val name: String) {
    override fun toString() = name

    companion object {
        @JvmField val FIELD_STEPS = Field("steps")
        @JvmField val FIELD_CALORIES = Field("calories")
        @JvmField val FIELD_DISTANCE = Field("distance")
        @JvmField val FIELD_DURATION = Field("duration")
        @JvmField val FIELD_MAX = Field("max")
        @JvmField val FIELD_MIN = Field("min")
        @JvmField val FIELD_AVERAGE = Field("average")
    }
}

/**
 * This converts whatever number it holds, whereas Google Fit's Value throws IllegalStateException
 * when asInt or asFloat is asked of a value held in the other format.
 */
class Value(private val value: Number) {
    fun asInt(): Int = value.toInt()
    fun asFloat(): Float = value.toFloat()
    override fun toString() = value.toString()
}

class DataPoint(private val values: Map<Field, Value>) {
    fun getValue(field: Field): Value = values[field] ?: Value(0)
}

class DataSet(val dataType: DataType, val dataPoints: List<DataPoint>)

class Bucket(val dataSets: List<DataSet>)
