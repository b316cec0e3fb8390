/*
 * Builds the per-period progress summaries for workouts, nutrition, water and activity by pairing
 * each module's targets with its logged aggregates from AggregateRepository. readTargetData wires
 * each enabled module's MediatorLiveData first to its target stream and then, once a target
 * arrives, to its aggregate stream, so every aggregate update recomputes the cell against the
 * latest target. The compute methods keep the targets whose plan-day index lies in the range from
 * getDayIndices and sum the logged values dated between mStartDate and mEndDate. They then turn
 * those sums into averages, using mDuration for the logged side, and post the cell wrapped in an
 * Event. mStartDate, mEndDate and mDuration are read on every recompute, so they should hold the
 * current period before readTargetData runs; getStatsCells supplies empty cells in home order.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.seltafen.fitness.modules.progress.cell.StatsActivityCell
import com.seltafen.fitness.modules.progress.cell.StatsActivityModel
import com.seltafen.fitness.modules.progress.cell.StatsNutritionCell
import com.seltafen.fitness.modules.progress.cell.StatsWaterCell
import com.seltafen.fitness.modules.progress.cell.StatsWorkoutCell
import com.seltafen.fitness.modules.progress.cell.isValid
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.FDFeature
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.data.ViewUtils
import com.seltafen.repository.components.ActivityAggregateWrap
import com.seltafen.repository.components.ActivityTargetWrap
import com.seltafen.repository.components.NutritionAggregateWrap
import com.seltafen.repository.components.NutritionTargetWrap
import com.seltafen.repository.components.WaterAggregateWrap
import com.seltafen.repository.components.WaterTargetWrap
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.WorkoutTargetWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.ActivityViewType
import com.seltafen.repository.util.FitnessTracker
import com.seltafen.repository.util.HomeViewType
import kotlin.math.roundToInt

open class StatsViewModel(val app: Application) : BaseScopeViewModel(app) {
    val mWeekDocIds = ArrayList<String>()
    var mStatsTabModel: StatsTabModel? = null
    /**
     * Period bounds in yyyyMMdd form: the compute methods compare logged dates against them, and
     * getDayIndices turns them into plan day indices.
     */
    var mStartDate: String? = null
    var mEndDate: String? = null
    /**
     * Divisor that turns period totals of logged values into per-day figures in every compute
     * method. At the 0.0 default, a zero total gives NaN, and roundToInt in computeNutritionData
     * throws on NaN, so this needs a positive value first.
     */
    var mDuration: Double = 0.0
    var mPageTitle: String? = null

    /**
     * One output per module for the screen to observe. Each recompute posts a new Event holding a
     * freshly built cell.
     */
    val mWorkoutCell = MediatorLiveData<Event<StatsWorkoutCell>>()
    val mNutritionCell = MediatorLiveData<Event<StatsNutritionCell>>()
    val mWaterCell = MediatorLiveData<Event<StatsWaterCell>>()
    val mActivityCell = MediatorLiveData<Event<StatsActivityCell>>()

    /**
     * Target streams. Only a successful result with non-null data leads to wiring the matching
     * aggregate stream.
     */
    val workoutTargetLiveData =
        AggregateRepository.observeWorkoutTargets() as LiveData<Resource<WorkoutTargetWrap>>
    val nutritionTargetLiveData =
        AggregateRepository.observeNutritionTargets() as LiveData<Resource<NutritionTargetWrap>>
    val waterTargetLiveData =
        AggregateRepository.observeWaterTargets() as LiveData<Resource<WaterTargetWrap>>
    val activityTargetLiveData =
        AggregateRepository.observeActivityTargets() as LiveData<Resource<ActivityTargetWrap>>

    /**
     * Aggregate streams of logged values. A failed or empty result still triggers a recompute,
     * using an empty wrap, so the goals show against zero progress.
     */
    val workoutLiveData =
        AggregateRepository.observeWorkout() as LiveData<Resource<WorkoutAggregateWrap>>
    val nutritionLiveData =
        AggregateRepository.observeNutrition() as LiveData<Resource<NutritionAggregateWrap>>
    val waterLiveData =
        AggregateRepository.observeWater() as LiveData<Resource<WaterAggregateWrap>>
    val activityLiveData =
        AggregateRepository.observeActivity() as LiveData<Resource<ActivityAggregateWrap>>


    /**
     * Removing the target sources first lets this be called again: MediatorLiveData.addSource
     * throws when a source is re-added with a different observer, and each call creates new
     * lambdas.
     */
    fun readTargetData() {
        mWorkoutCell.removeSource(workoutTargetLiveData)
        mNutritionCell.removeSource(nutritionTargetLiveData)
        mWaterCell.removeSource(waterTargetLiveData)
        mActivityCell.removeSource(activityTargetLiveData)

        if (FDFeature.workoutModule) {
            // Each successful target swaps in a fresh aggregate observer that captures this target
            // t, and the old observer is removed first to avoid the duplicate-source exception.
            // While the mediator is active, the newly added source delivers its current value at
            // once, so the cell is recomputed against the new target without waiting for new
            // logged data.
            mWorkoutCell.addSource(workoutTargetLiveData) { r ->
                if (r.isSuccessful) {
                    r.data()?.let { t ->
                        mWorkoutCell.removeSource(workoutLiveData)
                        mWorkoutCell.addSource(workoutLiveData) { w ->
                            var response = WorkoutAggregateWrap.makeWrap(hashMapOf())
                            if (w.isSuccessful) {
                                w?.data()?.let {
                                    response = it
                                }
                            }
                            // This runs on every aggregate emission for as long as target t stays
                            // the latest one.
                            computeWorkoutData(response, t)
                        }
                    }

                }
            }
        }

        if (FDFeature.nutritionModule) {
            // Uses the same target-then-aggregate wiring as the workout branch.
            mNutritionCell.addSource(nutritionTargetLiveData) { r ->
                if (r.isSuccessful) {
                    r.data()?.let { t ->
                        mNutritionCell.removeSource(nutritionLiveData)
                        mNutritionCell.addSource(nutritionLiveData) { n ->
                            var response = NutritionAggregateWrap.makeWrap(hashMapOf())
                            if (n.isSuccessful) {
                                n?.data()?.let {
                                    response = it
                                }
                            }
                            computeNutritionData(response, t)
                        }
                    }

                }
            }
        }

        if (FDFeature.waterModule) {
            // Uses the same target-then-aggregate wiring as the workout branch.
            mWaterCell.addSource(waterTargetLiveData) { r ->
                if (r.isSuccessful) {
                    r.data()?.let { t ->
                        mWaterCell.removeSource(waterLiveData)
                        mWaterCell.addSource(waterLiveData) { w ->
                            var response = WaterAggregateWrap.makeWrap(hashMapOf())
                            if (w.isSuccessful) {
                                w?.data()?.let {
                                    response = it
                                }
                            }
                            computeWaterData(response, t)
                        }
                    }

                }
            }
        }

        if (FDFeature.activityModule) {
            // Uses the same target-then-aggregate wiring as the workout branch.
            mActivityCell.addSource(activityTargetLiveData) { r ->
                if (r.isSuccessful) {
                    r.data()?.let { t ->
                        mActivityCell.removeSource(activityLiveData)
                        mActivityCell.addSource(activityLiveData) { a ->
                            var response = ActivityAggregateWrap.makeWrap(hashMapOf())
                            if (a.isSuccessful) {
                                a?.data()?.let {
                                    response = it
                                }
                            }
                            computeActivityData(response, t)
                        }
                    }
                }
            }

        }
    }

    /**
     * Goals here are totals over the kept plan days and completedWorkout is a count for the whole
     * period. Only calories and duration become per-day values, by dividing them by mDuration.
     */
    fun computeWorkoutData(wrap: WorkoutAggregateWrap, target: WorkoutTargetWrap) {
        val workoutCell = StatsWorkoutCell()

        // filter workout targets for the week
        var map = target.map
        val range = getDayIndices()
        // An entry is kept only when the second underscore-separated part of its key is an integer
        // inside the range. A key without that part, a non-numeric part, or a null range (no
        // active plan) drops the entry, and a fully dropped map gives zero goals.
        map = map.filter { entry ->
            entry.key.split("_").getOrNull(1)?.toIntOrNull()?.let { range?.contains(it) }
                ?: false
        }

        // workoutGoal counts the planned items across the kept days, and durationGoal sums their
        // durations; a missing list or a missing duration counts as 0.
        workoutCell.workoutGoal =
            map.values.fold(0) { acc: Int, target -> acc + (target.data?.size ?: 0) }
        workoutCell.durationGoal =
            map.values.fold(0) { acc: Int, target -> acc + (target.data?.fold(0) { durAcc, dur ->
                durAcc + (dur.duration ?: 0)
            } ?: 0) }

        // Every logged workout is checked by its own date, independent of the target filter above.
        wrap.map.keys.forEach { key ->
            val workout = wrap.map[key]
            // A workout is dated by startTime, or by endTime when there is no startTime. With
            // neither it is skipped, and only completed workouts inside the period are counted.
            val complete = (workout?.startTime ?: workout?.endTime)?.toDate()
            if (complete != null && DateHelper.isDateBetween(DateHelper.parseDate(complete, "yyyyMMdd"), mStartDate, mEndDate, "yyyyMMdd")) {
                if (workout != null && workout.is_complete == true) {
                    workoutCell.completedWorkout += 1
                    workoutCell.completedCalories += (workout.cals ?: 0)
                    workoutCell.completedDuration += workout.duration ?: 0
                }
            }
        }

        workoutCell.completedCalories =
            (workoutCell.completedCalories.toDouble() / mDuration).toLong()
        // An average strictly between 0 and 1 is raised to 1 so that a little activity does not
        // show as zero; otherwise toLong truncates. For example, 3 over mDuration 7 is 0.43 and
        // becomes 1, while 20 over 7 is 2.86 and becomes 2.
        workoutCell.completedDuration =
            if ((workoutCell.completedDuration.toDouble() / mDuration) > 0 && (workoutCell.completedDuration.toDouble() / mDuration) < 1) {
                1
            } else (workoutCell.completedDuration.toDouble() / mDuration).toLong()

        // postValue allows a call off the main thread. If several posts arrive before the main
        // thread runs, only the last one is delivered.
        mWorkoutCell.postValue(Event(workoutCell))
    }

    /**
     * Produces per-day logged macros and per-day goals averaged over the days that have full
     * targets, each rounded to a whole number.
     */
    fun computeNutritionData(wrap: NutritionAggregateWrap, target: NutritionTargetWrap) {
        val nutritionCell = StatsNutritionCell()

        // filter nutrition targets for the week
        var map = target.map
        val range = getDayIndices()
        map = map.filter { entry ->
            entry.key.split("_").getOrNull(1)?.toIntOrNull()?.let { range?.contains(it) }
                ?: false
        }

        // goalEntries counts only the days whose calories, fat, carbs and protein targets are all
        // nonzero, yet every kept day adds to the four goal sums.
        map.values.forEach { t ->
            if (t.calories == 0.0 || t.fat == 0.0 || t.carbs == 0.0 || t.protein == 0.0) {
                // Skip this day
            } else {
                nutritionCell.goalEntries += 1
            }
            nutritionCell.caloriesGoal += t.calories
            nutritionCell.carbsGoal += t.carbs
            nutritionCell.fatGoal += t.fat
            nutritionCell.proteinGoal += t.protein
        }

        // Aggregate keys are compared directly as yyyyMMdd dates against the period bounds.
        wrap.map.keys.forEach { date ->
            if (DateHelper.isDateBetween(date, mStartDate, mEndDate, "yyyyMMdd")) {
                val macros = wrap.map[date]
                nutritionCell.completedCalories += macros?.calories ?: 0.0
                nutritionCell.completedProtein += macros?.protein ?: 0.0
                nutritionCell.completedFat += macros?.fat ?: 0.0
                nutritionCell.completedCarbs += macros?.carbs ?: 0.0
            }
        }
        // Logged macros become per-day averages rounded to whole numbers; for example, 12600
        // calories over mDuration 7 gives 1800.0.
        nutritionCell.completedCalories = (nutritionCell.completedCalories / mDuration).roundToInt().toDouble()
        nutritionCell.completedProtein = (nutritionCell.completedProtein / mDuration).roundToInt().toDouble()
        nutritionCell.completedCarbs = (nutritionCell.completedCarbs / mDuration).roundToInt().toDouble()
        nutritionCell.completedFat = (nutritionCell.completedFat / mDuration).roundToInt().toDouble()

        // A divisor of 1 when no day qualifies leaves the sums unchanged. Two days of 2000 and
        // 2200 calories, each with all macros set, give 2100.0.
        val divisor = if (nutritionCell.goalEntries > 0) nutritionCell.goalEntries else 1
        nutritionCell.caloriesGoal = (nutritionCell.caloriesGoal / divisor).roundToInt().toDouble()
        nutritionCell.proteinGoal = (nutritionCell.proteinGoal / divisor).roundToInt().toDouble()
        nutritionCell.carbsGoal = (nutritionCell.carbsGoal / divisor).roundToInt().toDouble()
        nutritionCell.fatGoal = (nutritionCell.fatGoal / divisor).roundToInt().toDouble()

        mNutritionCell.postValue(Event(nutritionCell))
    }

    /**
     * Produces the average daily water goal over the days that have a nonzero target and the
     * per-day logged water, both as Ints.
     */
    fun computeWaterData(wrap: WaterAggregateWrap, target: WaterTargetWrap) {
        val waterCell = StatsWaterCell()

        // filter water targets for the week
        var map = target.waterAggregate
        val range = getDayIndices()
        map = map.filter { entry ->
            entry.key.split("_").getOrNull(1)?.toIntOrNull()?.let { range?.contains(it) }
                ?: false
        }
        // A single fold both sums every kept day's total into waterGoal and counts the nonzero
        // days in goalEntries.
        waterCell.waterGoal =
            map.values.fold(0) { acc: Int, t ->
                if (t.total != 0) {
                    waterCell.goalEntries += 1
                }
                acc + t.total
            }

        wrap.waterAggregate.keys.forEach { date ->
            if (DateHelper.isDateBetween(date, mStartDate, mEndDate, "yyyyMMdd")) {
                // completedWater is an Int, so each addition truncates: 250.7 followed by 300.6
                // gives 250 and then 550.
                waterCell.completedWater =
                    (waterCell.completedWater + (wrap.waterAggregate[date]?.total ?: 0.0)).toInt()
            }
        }
        // This is integer division, so goals of 2000, 0 and 2500 give 4500 over 2 entries, which
        // is 2250. The logged total is then divided by mDuration and truncated.
        val divisor = if (waterCell.goalEntries > 0) waterCell.goalEntries else 1
        waterCell.waterGoal /= divisor
        waterCell.completedWater = (waterCell.completedWater / mDuration).toInt()
        mWaterCell.postValue(Event(waterCell))
    }

    /**
     * Builds one model per activity measure and adds the valid ones to the cell in a fixed display
     * order.
     */
    fun computeActivityData(wrap: ActivityAggregateWrap, target: ActivityTargetWrap) {
        val activityCell = StatsActivityCell(arrayListOf())

        // filter activity targets for the week
        var map = target.map
        val range = getDayIndices()
        map = map.filter { entry ->
            entry.key.split("_").getOrNull(1)?.toIntOrNull()?.let { range?.contains(it) }
                ?: false
        }
        val stepsModel = StatsActivityModel(ActivityViewType.STEPS)
        // Without braces, the if guards only the goalEntries increment, so every kept day still
        // adds to acc. The total is therefore the sum over all kept days, while goalEntries counts
        // only the days with a nonzero target; the same pattern repeats for the other four models.
        stepsModel.total =
            map.values.fold(0.0) { acc: Double, day ->
                if(day.steps != 0)
                stepsModel.goalEntries += 1
                acc + day.steps.toDouble()
            }

        val flightsModel = StatsActivityModel(ActivityViewType.FLIGHTS_CLIMBED)
        flightsModel.total =
            map.values.fold(0.0) { acc: Double, day ->
                if(day.flights != 0)
                flightsModel.goalEntries += 1
                acc + day.flights.toDouble()
            }

        val moveModel = StatsActivityModel(ActivityViewType.MOVE_MINUTES)
        moveModel.total =
            map.values.fold(0.0) { acc: Double, day ->
                if(day.move_min != 0)
                moveModel.goalEntries += 1
                acc + day.move_min.toDouble()
            }

        val distanceModel = StatsActivityModel(ActivityViewType.DISTANCE_TRAVELLED)
        distanceModel.total =
            map.values.fold(0.0) { acc: Double, day ->
                if(day.distance != 0.0)
                distanceModel.goalEntries += 1
                acc + day.distance
            }

        val energyModel = StatsActivityModel(ActivityViewType.ENERGY_BURNED)
        energyModel.total =
            map.values.fold(0.0) { acc: Double, day ->
                if(day.energy != 0)
                energyModel.goalEntries += 1
                acc + day.energy.toDouble()
            }

        // The aggregate side reads move_minutes and distance_travelled where the target side reads
        // move_min and distance, and a missing day counts as 0.
        wrap.map.keys.forEach { date ->
            if (DateHelper.isDateBetween(date, mStartDate, mEndDate, "yyyyMMdd")) {
                val activity = wrap.map[date]
                stepsModel.completed += (activity?.steps ?: 0)
                flightsModel.completed += (activity?.flights ?: 0)
                moveModel.completed += (activity?.move_minutes ?: 0)
                distanceModel.completed += (activity?.distance_travelled ?: 0.0)
                energyModel.completed += (activity?.energy ?: 0)
            }
        }

        // The completed values stay unrounded per-day Doubles, unlike the rounded or truncated
        // figures in the other cells.
        stepsModel.completed /= mDuration
        flightsModel.completed /= mDuration
        moveModel.completed /= mDuration
        distanceModel.completed /= mDuration
        energyModel.completed /= mDuration

        //Take average
        stepsModel.total = stepsModel.total / (if(stepsModel.goalEntries != 0) stepsModel.goalEntries else 1)
        // Like steps, each model divides its total by its own goalEntries, or by 1 when there are
        // none. For example, steps targets of 8000, 0 and 10000 give 18000 / 2 = 9000.
        flightsModel.total = flightsModel.total / (if(flightsModel.goalEntries != 0) flightsModel.goalEntries else 1)
        moveModel.total = moveModel.total / (if(moveModel.goalEntries != 0) moveModel.goalEntries else 1)
        distanceModel.total = distanceModel.total / (if(distanceModel.goalEntries != 0) distanceModel.goalEntries else 1)
        energyModel.total = energyModel.total / (if(energyModel.goalEntries != 0) energyModel.goalEntries else 1)


        // The display order is steps, energy, distance, then either move minutes or flights
        // climbed. A model is added only when isValid accepts it.
        if (stepsModel.isValid()) {
            activityCell.activityModels.add(stepsModel)
        }
        if (energyModel.isValid()) {
            activityCell.activityModels.add(energyModel)
        }
        if (distanceModel.isValid()) {
            activityCell.activityModels.add(distanceModel)
        }
        // With Google Fit connected, move minutes are shown in place of flights climbed; the model
        // that is not shown is still computed but never added.
        if (TrackerManager.isTrackerConnected(FitnessTracker.GOOGLE_FIT)) {
            if (moveModel.isValid()) {
                activityCell.activityModels.add(moveModel)
            }
        } else {
            if (flightsModel.isValid()) {
                activityCell.activityModels.add(flightsModel)
            }
        }
        mActivityCell.postValue(Event(activityCell))
    }

    /**
     * Returns empty cells, one per enabled module, in the order of ViewUtils.orderHome. Home view
     * types other than these four are skipped, and a type listed twice yields two cells.
     */
    fun getStatsCells(): List<Cell> {
        val cells = mutableListOf<Cell>()

        for (type in ViewUtils.orderHome) {
            when (type) {
                HomeViewType.WORKOUT -> {
                    if (FDFeature.workoutModule) {
                        cells.add(StatsWorkoutCell())
                    }
                }
                HomeViewType.NUTRITION -> {
                    if (FDFeature.nutritionModule) {
                        cells.add(StatsNutritionCell())
                    }
                }
                HomeViewType.WATER -> {
                    if (FDFeature.waterModule) {
                        cells.add(StatsWaterCell())
                    }
                }
                HomeViewType.ACTIVITY -> {
                    if (FDFeature.activityModule) {
                        cells.add(StatsActivityCell(arrayListOf()))
                    }
                }
                else -> {}
            }
        }
        return cells
    }

    /**
     * Turns the period into a range of day indices counted from the active plan's start date; the
     * +1 makes an mStartDate equal to the plan start index 1. The range is empty if startDateIndex
     * exceeds endDateIndex. It returns null when there is no active plan or start date, which
     * makes every target filter keep nothing.
     */
    private fun getDayIndices(): IntRange? {
        PlanRepository.getActivePlanWrap()?.plan?.startDate?.let {
            val startDateIndex =
                DateHelper.getDaysDifference(mStartDate, it, "yyyyMMdd") + 1

            val endDateIndex =
                DateHelper.getDaysDifference(mEndDate, it, "yyyyMMdd") + 1

            return (startDateIndex..endDateIndex)
        }
        return null
    }
}
