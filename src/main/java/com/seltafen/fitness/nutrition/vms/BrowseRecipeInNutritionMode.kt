/*
 * The day pager checks only for EXPLORE when it picks the recipe tab's screen.
 */
package com.seltafen.fitness.nutrition.vms

/** How the nutrition screens offer recipes: through explore, through the food search, or not at all. */
enum class BrowseRecipeInNutritionMode {
    EXPLORE,
    SEARCH,
    NONE
}
