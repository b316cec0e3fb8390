/*
 * Tracks Google Fit's connection as one flag in the app's shared preferences and serves each day's
 * activity from a TrackerCache. Connecting and recording only log or do nothing, and the read
 * calls return null. Disconnecting clears the flag and returns an already completed task.
 * toDayActivityWrap sums a Fit read response into the app's day record.
 */
package com.seltafen.repository.trackers

import android.content.Context
import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.data.DayActivity
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FitnessTracker
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Google Fit, a device service reached through the user's Google account, is not rebuilt here:
 * connecting needs a Google sign-in that this machine cannot give, so Google Fit stays
 * disconnected and reads nothing. What it reported before stays in the cache by day.
 */
object GoogleFitApi : KoinComponent {
    private const val CONNECTED = "google_fit_connected"
    /**
     * A getter, so the preference is fetched from Koin on each use instead of once when the object
     * is created.
     */
    private val preference: AppPreference get() = get()
    internal val cache = TrackerCache()

    /**
     * The flag shares the file with AppPreference's keys under its own key and reads false until
     * true is stored.
     */
    fun isConnected(): Boolean = preference.getSharedPrefs().getBoolean(CONNECTED, false)

    fun initializedGoogleFit(context: Context, requestCode: Int = 0) {
        dump("Google Fit needs a Google sign-in, which is not available here")
    }

    fun disconnectGoogleFit(activity: Context): Task<Void?> {
        preference.getSharedPrefs().edit().putBoolean(CONNECTED, false).apply()
        // Tasks.forResult gives a task already completed with null, so listeners attached to it
        // see success.
        return Tasks.forResult(null)
    }

    fun startWorkoutRecording(context: Context) {}

    fun stopWorkoutRecording(context: Context) {}

    // The day's activity, or null when Google Fit is not connected
    fun getHomeData(start: Calendar, end: Calendar, context: Context): Task<DataReadResponse>? = null

    // Calories, heart rate and distance of a workout, or null when Google Fit is not connected
    fun syncCaloriesHeartRate(start: Calendar, end: Calendar, context: Context): Task<DataReadResponse>? = null

    fun connectFlow(dayId: String): Flow<DayActivityWrap?> = cache.flow(dayId)

    fun updateCache(dayId: String, wrap: DayActivityWrap) = cache.put(dayId, wrap)
}

// Sums each kind of reading over the response's buckets into the day's activity
fun DataReadResponse.toDayActivityWrap(date: String): DayActivityWrap {
    // Collects the data points of one type across all buckets and data sets and adds up their
    // field values, each read through toString. A value that does not parse as a number counts as
    // 0.
    fun total(type: DataType, field: Field): Double = buckets.flatMap { it.dataSets }
        .filter { it.dataType == type }
        .flatMap { it.dataPoints }
        .sumOf { it.getValue(field).toString().toDoubleOrNull() ?: 0.0 }
    // Distance is divided by 1000, turning Fit's metres into kilometres, so 2500 becomes 2.5.
    // Steps, move minutes and calories are truncated to Int, so 120.9 kcal becomes 120.
    return DayActivityWrap(
        date, date, DayActivity(
            steps = total(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS).toInt(),
            move_minutes = total(DataType.TYPE_MOVE_MINUTES, Field.FIELD_DURATION).toInt(),
            distance_travelled = total(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE) / 1000,
            energy = total(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES).toInt(),
            source = FitnessTracker.GOOGLE_FIT.value
        )
    )
}
