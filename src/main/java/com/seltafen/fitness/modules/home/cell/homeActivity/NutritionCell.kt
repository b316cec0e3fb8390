/*
 * The home nutrition card: the day's meal model plus flags that choose its pattern, its action,
 * micronutrients and the BMR reset view.
 */
package com.seltafen.fitness.modules.home.cell.homeActivity

import com.seltafen.fitness.modules.home.model.NutritionModel
import com.seltafen.fitness.ui.cell.Cell

data class NutritionCell(
    val meals: NutritionModel?,
    val showsHomeCardPattern: Boolean = true,
    val showNutritionAction: Boolean = false,
    val shouldShowMicroNutrition: Boolean = false,
    private val resetBMRPlanButton: Boolean = false
) : Cell {
    /**
     * Public read-only name for the private resetBMRPlanButton flag.
     */
    val showBmrResetView: Boolean
        get() = resetBMRPlanButton
}
