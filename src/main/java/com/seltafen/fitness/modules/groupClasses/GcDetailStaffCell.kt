package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** The class's trainer: name and photo. */
data class GcDetailStaffCell(val staffName: String?, val staffImage: String?) : Cell
