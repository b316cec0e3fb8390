package com.seltafen.fitness.nutrition

import com.seltafen.fitness.explore.cell.DetailTagCell
import com.seltafen.fitness.ui.cell.Cell

/** The food-type tags of a food or plan, shown as the detail screens' tag row. */
fun makeFoodTypeTagCell(tags: List<String>): Cell = DetailTagCell(tags)
