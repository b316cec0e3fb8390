/*
 * Stored values of explore entry kinds, with lookup by value.
 */
package com.seltafen.repository.data

enum class ExploreEntryType(val value: String) {
    WORKOUTS("workouts"),
    SCHEDULES("schedules"),
    FOOD_RECIPES("foodrecipes"),
    MEAL_PLANS("mealplans"),
    MEAL_SCHEDULE("mealschedules"),
    CHALLENGE("challenge"),
    RESOURCES("resources"),
    URL("url");

    companion object {

        /**
         * Exact, case-sensitive match on the stored value; null or unknown names give null.
         */
        fun getByName(name: String?): ExploreEntryType? {
            return values().firstOrNull { it.value == name }
        }
    }
}
