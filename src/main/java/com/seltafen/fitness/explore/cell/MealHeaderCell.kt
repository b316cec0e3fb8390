package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * Header of one meal of a meal plan: its category (the tag's name when there is one), time,
 * calories and notes.
 */
class MealHeaderCell(
    val mealType: String,
    val tagValue: String?,
    val time: String?,
    val calories: Double?,
    val notes: String?,
    val isExpanded: Boolean
) : Cell
