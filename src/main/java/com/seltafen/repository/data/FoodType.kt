/*
 * Used as a Food's type string; MANUAL foods report no other servings.
 */
package com.seltafen.repository.data

/**
 * Where a logged food comes from: the food library, a recipe, or typed in by the user.
 */
enum class FoodType(val value: String) {
    LIBRARY("library"),
    RECIPE("recipe"),
    MANUAL("manual")
}
