package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** The class's description. */
data class GcDetailDescCell(val description: String?) : Cell
