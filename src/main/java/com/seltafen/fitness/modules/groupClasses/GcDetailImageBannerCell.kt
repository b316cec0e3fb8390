package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** The class's banner image on its detail page. */
data class GcDetailImageBannerCell(val thumbnail: String?) : Cell
