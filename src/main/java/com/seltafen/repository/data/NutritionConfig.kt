/*
 * Nutrition switches; showMealMacros stays null when unset.
 */
package com.seltafen.repository.data

data class NutritionConfig(var showMealMacros: Boolean? = null)
