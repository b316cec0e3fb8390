/*
 * Models a food group stored in Firestore with a calorie field, an item list, a type string and
 * optional manual macros; getConsumedMacros is marked Exclude so Firestore does not treat it as a
 * stored property, and it computes totals on demand.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName

data class DayGroup(
    @get:PropertyName("calories") @set:PropertyName("calories") var calories: Double = 0.0,
    @get:PropertyName("food_items") @set:PropertyName("food_items") var foodItems: MutableList<DayFoodItem>? = null,
    @get:PropertyName("type") @set:PropertyName("type") var type: String = "",
    @get:PropertyName("manualMacros") @set:PropertyName("manualMacros") var manualMacros: ManualMacros? = null
) {
    // Sums the macros of all food items plus any manually entered macros.
    @Exclude
    fun getConsumedMacros(): Macros {
        val macros = Macros()
        // A null list skips the loop; null items or null macros add 0.0.
        foodItems?.size?.let { size ->
            for (i in 0 until size) {
                macros.calories += foodItems?.get(i)?.macro?.calories ?: 0.0
                macros.carbs += foodItems?.get(i)?.macro?.carbs ?: 0.0
                macros.fat += foodItems?.get(i)?.macro?.fat ?: 0.0
                macros.protein += foodItems?.get(i)?.macro?.protein ?: 0.0
            }
        }

        // For example, items summing to 300 calories plus manual macros of 50 give 350.
        manualMacros?.let { manual ->
            macros.calories += manual.macros?.calories ?: 0.0
            macros.carbs += manual.macros?.carbs ?: 0.0
            macros.fat += manual.macros?.fat ?: 0.0
            macros.protein += manual.macros?.protein ?: 0.0
        }

        return macros
    }
}
