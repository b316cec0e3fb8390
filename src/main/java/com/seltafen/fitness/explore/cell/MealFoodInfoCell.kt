package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * One food of a meal plan's meal: name, serving and calories line, and image.
 */
class MealFoodInfoCell(
    val id: String,
    val title: String?,
    val subTitle: String?,
    val imageUrl: String?
) : Cell
