/*
 * Holds a title and two icon values for a list cell.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class GcUpcomingClassesCell(var title: String, var icon: Int, var nextIcon: Int) : Cell
