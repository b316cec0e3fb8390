package com.seltafen.fitness.modules.progress.cell

import com.seltafen.fitness.ui.cell.Cell
import java.io.Serializable

/** One row of a measurement's log: its date as shown and its value with the unit. */
data class GraphLogCell(val date: String, val value: String) : Cell, Serializable
