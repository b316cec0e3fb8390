/*
 * Enums for the grocery list's date range choices and for the two ways the alternates screen
 * groups its foods.
 */
package com.seltafen.fitness.modules.grocery.model

/** The date ranges the grocery list can be built for. */
enum class GroceryViewModes {
    CURRENT_WEEK,
    CURRENT_NEXT_WEEKS,
    NEXT_WEEK,
    CUSTOM_RANGE
}

/** How the alternatives screen groups the foods that have alternates. */
enum class GroceryAlternateModes {
    SAME_DAY,
    DIFF_DAY
}
