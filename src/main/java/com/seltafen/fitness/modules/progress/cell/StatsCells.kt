/*
 * Holds the numbers shown on the weekly stats cards for workouts, nutrition, water and activities,
 * each as a Cell for a list. Every field defaults to zero, so a cell built with no arguments shows
 * no goal and nothing done. The fields are vars, so a cell can be filled after it is built.
 * Activities go into one cell as a list of models, and isValid picks which of them count.
 */
package com.seltafen.fitness.modules.progress.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.util.ActivityViewType

/** A week's workouts: planned count and minutes, completed count, and daily calories and minutes. */
data class StatsWorkoutCell(
    var workoutGoal: Int = 0,
    var durationGoal: Int = 0,
    var completedWorkout: Int = 0,
    var completedCalories: Long = 0,
    var completedDuration: Long = 0
) : Cell

/** A week's daily macro goals and the daily average of what was logged. */
data class StatsNutritionCell(
    var goalEntries: Int = 0,
    var caloriesGoal: Double = 0.0,
    var proteinGoal: Double = 0.0,
    var carbsGoal: Double = 0.0,
    var fatGoal: Double = 0.0,
    var completedCalories: Double = 0.0,
    var completedProtein: Double = 0.0,
    var completedCarbs: Double = 0.0,
    var completedFat: Double = 0.0
) : Cell

/** A week's daily water goal and the daily average drunk. */
data class StatsWaterCell(
    var goalEntries: Int = 0,
    var waterGoal: Int = 0,
    var completedWater: Int = 0
) : Cell

/** One activity of the week: its daily target (total) over goalEntries days and daily average done. */
data class StatsActivityModel(
    val type: ActivityViewType,
    var total: Double = 0.0,
    var goalEntries: Int = 0,
    var completed: Double = 0.0
)

/** An activity with neither a target nor a logged value is not shown. */
fun StatsActivityModel.isValid(): Boolean = total > 0 || completed > 0

/**
 * Groups the week's activities into one cell; the list is an ArrayList, so models can be added
 * after the cell exists.
 */
data class StatsActivityCell(val activityModels: ArrayList<StatsActivityModel>) : Cell

/** One day's best of an exercise for one tracking type ([lastType]): its day id, date and value as shown. */
data class StatsExerciseCell(
    val exId: String,
    val lastType: String,
    val dateKey: String,
    val date: String,
    val value: String
) : Cell
