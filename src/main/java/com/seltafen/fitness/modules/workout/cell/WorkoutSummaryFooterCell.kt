package com.seltafen.fitness.modules.workout.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * The end of the workout summary list, where its save action sits.
 */
class WorkoutSummaryFooterCell : Cell
