/*
 * Three RPE levels; WorkoutUtils uses VALUE_4 when no intensity step is given.
 */
package com.seltafen.fitness.modules.workout

enum class RPE(val value: Int) {
    VALUE_1(1),
    VALUE_4(4),
    VALUE_10(10)
}
