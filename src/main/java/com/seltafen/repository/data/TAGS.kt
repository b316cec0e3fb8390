/*
 * Pairs each tag constant with a string value, which need not match its name.
 */
package com.seltafen.repository.data

enum class TAGS(val value: String){
    MEAL_CATEGORIES("mealCategories"),
    SERVING("serving"),
    PROFILE("profile"),
    MEASUREMENTS("measurables"),
    SUPPLEMENT_CATEGORIES("supplementCategories"),
    SIDES("sides")
}
