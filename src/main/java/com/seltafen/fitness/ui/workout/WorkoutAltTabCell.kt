package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.views.FDTab

/**
 * A list cell holding tabs and the index of the selected one.
 */
data class WorkoutAltTabCell(val list: List<FDTab>, val selectedIndex: Int) : Cell
