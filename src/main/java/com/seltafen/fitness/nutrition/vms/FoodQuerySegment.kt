/*
 * Lists the three food sources a food search can be limited to.
 */
package com.seltafen.fitness.nutrition.vms

/** Which foods a search asks for: the trainer's own, the food library's, or both. */
enum class FoodQuerySegment {
    TRAINER_FOOD,
    ALL_FOODS,
    BOTH
}
