/*
 * Meal plan kinds by stored type: food lists or macro targets.
 */
package com.seltafen.repository.data

enum class MealTypes(val value: String) {
    FOOD("food"),
    MACROS("macros")
}
