package com.seltafen.fitness.modules.home.model

import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.Meals

/**
 * A meal plan of the day with the macros logged against it.
 */
data class NutritionModel(
    val title: String,
    val meals: Meals?,
    val achieved: Macros? = null
)
