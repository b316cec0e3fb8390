package com.seltafen.fitness.modules.home.model

/**
 * Enum class representing the different items for adding a new meal.
 */
enum class AddNewMealItems {
    /**
     * Order is significant if callers use ordinal or iterate values; headers precede their value
     * rows.
     */
    IMAGE,
    NAME,

    SERVING_HEADER,

    SERVING_VALUE,
    SERVING_UNIT,
    SERVING_SIZE,

    NUTRITION_HEADER,
    PROTEIN,
    FAT,
    CARBS,
    CALORIES,
}
