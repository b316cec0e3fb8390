/*
 * Cell with title, step strings and step icon, all nullable.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class GcDetailStepsCell(var title: String? = null, var steps: List<String>? = null, var stepIcon: Int? = null): Cell {
}
