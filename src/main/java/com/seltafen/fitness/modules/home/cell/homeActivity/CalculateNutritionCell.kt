package com.seltafen.fitness.modules.home.cell.homeActivity

import com.seltafen.fitness.ui.cell.Cell

/**
 * Asks the user to calculate their calorie target when no macros are known yet.
 */
class CalculateNutritionCell : Cell
