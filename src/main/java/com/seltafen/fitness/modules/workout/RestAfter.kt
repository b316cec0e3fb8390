/*
 * Whether rest comes after each set or after each exercise.
 */
package com.seltafen.fitness.modules.workout

enum class RestAfter(val value: String) {
    SET("set"),
    EXERCISE("exercise")
}
