/*
 * setValues subscribes to the exercise aggregate stream and keeps this exercise's aggregate. Every
 * update, and every tab change, runs postLogs, which rebuilds the tabs, log rows, graph and header
 * from that aggregate. Each tracking type picks one map of day id to best. primary reads reps, or
 * the weight for weighted sets. Values are converted to local units for display, except durations,
 * which stay in seconds.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.progress.ProgressUtils
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.cell.StatsExerciseCell
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.support.extension.toDecimalOrIntString
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.ExerciseAggregate
import com.seltafen.repository.components.ExerciseAggregateWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import kotlin.math.abs

/**
 * One exercise's logged bests by day for the selected tracking type: the types it has logs for
 * (the tabs), its log rows, the graph points and the header with the change from the first to the
 * latest day.
 */
class ExerciseProgressionDetailViewModel(val app: Application) : BaseScopeViewModel(app) {

    private var exId: String = ""
    /**
     * Null until the stream delivers, or when the aggregate has no entry for exId. rows then
     * returns nothing, so tabs and logs are empty and the header shows a dash.
     */
    private var aggregate: ExerciseAggregate? = null
    /**
     * The chosen tab's type key; it can be read from outside, but only setValues and changeLogType
     * change it.
     */
    var logType: String = ""
        private set

    /**
     * A MediatorLiveData, so it can follow the repository stream; its source only runs while this
     * has an active observer.
     */
    val mLogList = MediatorLiveData<List<StatsExerciseCell>>()
    val mTabList = MutableLiveData<List<String>>()
    val mHeader = MutableLiveData<Pair<GraphHeaderModel, Boolean?>>()
    val mGraph = MutableLiveData<Pair<List<GraphMultiEntryModel>, Int>>()

    fun setValues(cell: ProgressionExerciseCell, type: String) {
        exId = cell.exercise.exId
        logType = type
        val live = AggregateRepository.observeExercise()
        // If observeExercise returns the same LiveData, a second addSource with a new lambda would
        // throw, so it is removed first and setValues can run again.
        mLogList.removeSource(live)
        mLogList.addSource(live) { resource ->
            aggregate = (resource.data() as? ExerciseAggregateWrap)?.map?.get(exId)
            postLogs()
        }
    }

    fun changeLogType(type: String) {
        // The same type leaves nothing to rebuild, so nothing is reposted.
        if (type == logType) return
        logType = type
        postLogs()
    }

    private fun postLogs() {
        // A type gets a tab only if it has at least one non-zero day; tabs keep the order of
        // TYPES.
        mTabList.postValue(TYPES.filter { rows(it).isNotEmpty() })
        val rows = rows(logType)
        val isWeight = logType == ExerciseTypeKeys.WEIGHT.value
        // Row dates are reformatted from the day id to day, short month and year; a null from
        // formatDate gives an empty date.
        mLogList.postValue(rows.map { (day, max) ->
            StatsExerciseCell(
                exId, logType, day,
                DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", day) ?: "",
                valueText(primary(max))
            )
        })
        // Weighted sets draw their reps as the second value.
        mGraph.postValue(Pair(rows.map { (day, max) ->
            GraphMultiEntryModel(day, graphValue(primary(max)), if (isWeight) max.value1 ?: 0.0 else null)
        }, 0))
        // The header is rebuilt from the same sorted rows, so its first and latest days match the
        // graph's ends.
        mHeader.postValue(header(rows))
    }

    /** The days with a non-zero best of [type], oldest first (day ids are yyyyMMdd). */
    private fun rows(type: String): List<Pair<String, ExerciseMax>> {
        // With no aggregate yet, every type has no rows.
        val ag = aggregate ?: return emptyList()
        // An unknown type key, or a null map for a known one, gives no rows.
        val map = when (type) {
            ExerciseTypeKeys.REPS.value -> ag.reps
            ExerciseTypeKeys.WEIGHT.value -> ag.repsAndWeight
            ExerciseTypeKeys.DURATION.value -> ag.duration
            ExerciseTypeKeys.DISTANCE.value -> ag.distance
            ExerciseTypeKeys.METERS.value -> ag.meters
            ExerciseTypeKeys.CALS.value -> ag.cals
            else -> null
        } ?: return emptyList()
        // Zero or missing bests are dropped. Sorting the yyyyMMdd keys as text gives calendar
        // order. The type is passed explicitly because the tab list asks about types other than
        // logType.
        return map.entries.filter { primary(it.value, type) != 0.0 }.sortedBy { it.key }.map { it.key to it.value }
    }

    // Weighted sets keep their reps in value1 and the weight in value2.
    private fun primary(max: ExerciseMax, type: String = logType): Double =
        (if (type == ExerciseTypeKeys.WEIGHT.value) max.value2 else max.value1) ?: 0.0

    /**
     * Durations stay in seconds; every other value is converted with localUnit for the current
     * type.
     */
    private fun graphValue(value: Double): Double =
        if (logType == ExerciseTypeKeys.DURATION.value) value else value.localUnit(logType)

    private fun valueText(value: Double): String =
        if (logType == ExerciseTypeKeys.DURATION.value) {
            val seconds = value.toInt()
            // For example, 125 seconds gives "2 m 5 s" and 45 gives "45 s"; any fraction of a
            // second is dropped by toInt.
            if (seconds >= 60) "${seconds / 60} m ${seconds % 60} s" else "$seconds s"
        } else {
            "${toDecimalOrIntString(value.localUnit(logType), 1)} ${localUnit(logType)}"
        }

    private fun header(rows: List<Pair<String, ExerciseMax>>): Pair<GraphHeaderModel, Boolean?> {
        // With no rows the header shows a dash, and null marks no direction.
        if (rows.isEmpty()) return Pair(GraphHeaderModel(" - ", "", "", ""), null)
        val (startDay, start) = rows.first()
        val (endDay, end) = rows.last()
        val date = DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", endDay) ?: ""
        // A single day has nothing to compare, so progress and duration stay empty.
        if (rows.size == 1) return Pair(GraphHeaderModel(valueText(primary(end)), date, "", ""), null)
        // For example, a first best of 40 and a latest of 50 give a change of 10, shown as "10"
        // with true. A drop to 35 gives -5, shown as "5" with false.
        val change = primary(end) - primary(start)
        return Pair(
            GraphHeaderModel(
                valueText(primary(end)), date, valueText(abs(change)),
                ProgressUtils.getProgressionDayDurationValue(DateHelper.getDaysDifference(endDay, startDay, "yyyyMMdd"))
            ),
            if (change == 0.0) null else change > 0
        )
    }

    companion object {
        /**
         * This order is the tab order; the keys are compared as strings, not as enum values.
         */
        private val TYPES = listOf(
            ExerciseTypeKeys.REPS, ExerciseTypeKeys.WEIGHT, ExerciseTypeKeys.DURATION,
            ExerciseTypeKeys.DISTANCE, ExerciseTypeKeys.METERS, ExerciseTypeKeys.CALS
        ).map { it.value }
    }
}
