package com.seltafen.fitness.modules.home.cell.homeActivity

import com.seltafen.fitness.ui.cell.Cell

/**
 * The "log workout" row under the day's workouts.
 */
class LogWorkoutCell : Cell
