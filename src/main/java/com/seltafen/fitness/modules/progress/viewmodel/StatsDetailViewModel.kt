/*
 * load fixes the stat type and a seven-day window ending today, has the parent read the targets,
 * and wires the stat's raw data and the four weekly cells to post. post rebuilds the logs, graph
 * and header from the day map that dayValues builds, with the goal taken from the matching cell.
 * Every output is wrapped in an Event.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.NumberFormatter
import com.seltafen.fitness.ui.R
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.util.ActivityViewType
import com.seltafen.repository.util.ProgressViewType

/**
 * A stat's detail over the last seven days: each day's logs (workout minutes, calories eaten, water
 * drunk or steps), the graph with the daily goal of the stats' cells, and the daily average as its
 * header. The range tabs are not posted.
 */
class StatsDetailViewModel(app: Application) : StatsViewModel(app) {
    val mLogList = MediatorLiveData<Event<List<Pair<String, String>>>>()
    val mGraphModel = MediatorLiveData<Event<Pair<List<GraphEntryModel>, Int>>>()
    val mTabList = MutableLiveData<Event<List<Int>>>()
    val mGraphHeader = MutableLiveData<Event<GraphHeaderModel>>()
    /**
     * Set once by load; post does nothing until then.
     */
    private var type: ProgressViewType? = null

    fun load(type: ProgressViewType) {
        // Later calls are ignored, so the type and the sources are set only once.
        if (this.type != null) return
        this.type = type
        mEndDate = DateHelper.getTodayId()
        // Today minus six days gives a window of seven day ids, today included.
        mStartDate = DateHelper.getDayId(DateHelper.addDays(mEndDate!!, -6))
        // Seven is used both for the daily average and for turning the workout goal into daily
        // minutes.
        mDuration = 7.0
        readTargetData()
        // Only the chosen stat's data feeds the logs, but all four cells feed the graph, so any
        // target that arrives causes a repost.
        when (type) {
            ProgressViewType.WORKOUT -> mLogList.addSource(workoutLiveData) { post() }
            ProgressViewType.NUTRITION -> mLogList.addSource(nutritionLiveData) { post() }
            ProgressViewType.WATER -> mLogList.addSource(waterLiveData) { post() }
            else -> mLogList.addSource(activityLiveData) { post() }
        }
        mGraphModel.addSource(mWorkoutCell) { post() }
        mGraphModel.addSource(mNutritionCell) { post() }
        mGraphModel.addSource(mWaterCell) { post() }
        mGraphModel.addSource(mActivityCell) { post() }
    }

    private fun post() {
        val type = type ?: return
        // Values outside these seven days are dropped, and a day with no entry counts as 0 on the
        // graph.
        val days = DateHelper.getDays(mStartDate!!, 7)
        val values = dayValues(type).filterKeys { it in days }
        val unit = when (type) {
            ProgressViewType.WORKOUT -> app.getString(R.string.mins)
            ProgressViewType.NUTRITION -> app.getString(R.string.cals)
            ProgressViewType.WATER -> "water".localUnit()
            else -> app.getString(R.string.steps).lowercase()
        }
        fun text(value: Double) = "${NumberFormatter.formatNumber(value)} $unit"
        // Only days above zero get a log row, and each of them has a value, so values[it]!! holds.
        mLogList.value = Event(days.filter { (values[it] ?: 0.0) > 0 }.map { (DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", it) ?: it) to text(values[it]!!) })
        mGraphModel.value = Event(days.map { GraphEntryModel(it, values[it] ?: 0.0) } to goal(type))
        // The average divides by all seven days, not only the days with data: 700 minutes over
        // three days gives 100.
        mGraphHeader.value = Event(GraphHeaderModel(text(values.values.sum() / mDuration), app.getString(R.string.average), "", ""))
    }

    private fun dayValues(type: ProgressViewType): Map<String, Double> = when (type) {
        // Only completed workouts count. Each is grouped by the day of its start time, or its end
        // time when the start is null, and one with neither is dropped. Durations are divided by
        // 60, so 1800 and 900 on one day give 45 minutes.
        ProgressViewType.WORKOUT -> workoutLiveData.value?.data()?.map?.values.orEmpty().filterNotNull().filter { it.is_complete == true }
            .groupBy { (it.startTime ?: it.endTime)?.toDate()?.let { date -> DateHelper.getDayId(date) } }
            .mapNotNull { (day, workouts) -> day?.let { it to workouts.sumOf { w -> (w.duration ?: 0) / 60.0 } } }.toMap()
        ProgressViewType.NUTRITION -> nutritionLiveData.value?.data()?.map?.mapValues { it.value.calories }.orEmpty()
        // Each day's water total is converted to local units before it is summed or shown.
        ProgressViewType.WATER -> waterLiveData.value?.data()?.waterAggregate?.mapValues { (it.value.total ?: 0.0).localUnit("water") }.orEmpty()
        else -> activityLiveData.value?.data()?.map?.mapValues { (it.value.steps ?: 0).toDouble() }.orEmpty()
    }

    // The day's goal as the stats' cell of the week gives it (0 until the targets are read)
    private fun goal(type: ProgressViewType): Int = when (type) {
        // durationGoal is divided by 60 and then by the seven days, so 12600 gives 210 and then 30
        // a day. The steps goal is the steps model's total, and 0 when there is none.
        ProgressViewType.WORKOUT -> mWorkoutCell.value?.peekContent()?.durationGoal?.let { (it / 60 / mDuration).toInt() }
        ProgressViewType.NUTRITION -> mNutritionCell.value?.peekContent()?.caloriesGoal?.toInt()
        // The water goal is converted to local units, then truncated.
        ProgressViewType.WATER -> mWaterCell.value?.peekContent()?.waterGoal?.let { it.toDouble().localUnit("water").toInt() }
        else -> mActivityCell.value?.peekContent()?.activityModels?.firstOrNull { it.type == ActivityViewType.STEPS }?.total?.toInt()
    } ?: 0
}
