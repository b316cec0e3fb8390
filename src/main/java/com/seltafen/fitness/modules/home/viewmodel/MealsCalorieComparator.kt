/*
 * Orders food items by total calories, largest first, where a missing quantity or an uncached
 * recipe counts as zero.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.data.FoodItem

internal class MealsCalorieComparator : Comparator<FoodItem> {
    override fun compare(o: FoodItem, o2: FoodItem): Int {
        // o2 is compared before o, so the order is descending: an item of 1 × 300 sorts before one
        // of 2 × 100; a null ref or path throws IllegalStateException.
        return compareValues(
            (o2.quantity
                ?: 0.0) * (
                    FoodRecipeRepository.getCachedData(
                        checkNotNull(o2.ref?.path),
                    )?.recipe?.macro?.calories ?: 0.0
                ),
            (o.quantity
                ?: 0.0) * (
                    FoodRecipeRepository.getCachedData(
                        checkNotNull(o.ref?.path),
                    )?.recipe?.macro?.calories ?: 0.0
                ),
        )
    }
}
