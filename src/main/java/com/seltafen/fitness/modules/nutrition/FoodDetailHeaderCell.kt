package com.seltafen.fitness.modules.nutrition

import com.seltafen.fitness.ui.cell.Cell

/** The title row of a food's detail page. */
data class FoodDetailHeaderCell(val header: String) : Cell
