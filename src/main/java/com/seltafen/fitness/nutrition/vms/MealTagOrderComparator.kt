/*
 * Orders items by their MealTag order value; any item that is not a MealTag makes the cast throw.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.repository.components.MealTag
import kotlin.comparisons.compareValues

class MealTagOrderComparator<T> : Comparator<T> {
    override fun compare(first: T?, second: T?): Int {
        return compareValues((first as MealTag).order, (second as MealTag).order)
    }
}
