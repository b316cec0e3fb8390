/*
 * Enumerates eight named section constants with no behaviour attached.
 */
package com.seltafen.fitness.nutrition.vms

enum class SECTION {
    MEAL_PLAN,
    RECENT,
    MY_FOOD,
    NO_TAB,
    LOCAL_SEARCH,
    SEARCH,
    TRAINER_FOOD,
    BROWSE_RECIPE,
}
