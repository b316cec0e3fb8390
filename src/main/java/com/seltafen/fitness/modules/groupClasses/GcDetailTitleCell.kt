package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** The class's title on its detail page. */
data class GcDetailTitleCell(val title: String?) : Cell
