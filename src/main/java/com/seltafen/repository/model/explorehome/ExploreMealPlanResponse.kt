/*
 * Reply with a success flag and a meal plan that is declared non-null.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreMealPlanResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "mealplan") val mealplan: ExploreMealPlan,
)
