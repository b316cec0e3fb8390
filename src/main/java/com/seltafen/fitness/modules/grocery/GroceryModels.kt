/*
 * Models the planned foods the grocery screens are built from. There is one model per planned item
 * with its alternates, one per day with its items split by whether they have alternates, and the
 * lists of items with alternates grouped by day or over the whole range.
 */
package com.seltafen.fitness.modules.grocery

import com.seltafen.repository.components.FoodRecipeWrap

/** One planned food of a meal category: the planned recipe and the alternates it may be swapped for. */
data class GroceryItemModel(
    val category: String,
    val item: FoodRecipeWrap,
    val alternatives: List<FoodRecipeWrap> = emptyList()
) {
    /**
     * Only an alias of category; no tag lookup is done here.
     */
    val categoryName: String get() = category
}

/** The planned foods of one day ("yyyyMMdd"), all of them and split by whether they have alternates. */
data class GroceryDayModel(
    val date: String,
    val allFoodItems: List<GroceryItemModel>,
    val foodItemsWithoutAlt: List<GroceryItemModel>,
    val foodItemsWithAlt: List<GroceryItemModel>
)

/** The foods with alternates of one day. */
data class GroceryDiffDayModel(val date: String, val altFoodList: List<GroceryItemModel>)

/** The foods with alternates of the whole range. */
data class GrocerySameDayModel(val altFoodList: List<GroceryItemModel>)
