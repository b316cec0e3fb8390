/*
 * Names where exercise data comes from; it has one value only.
 */
package com.seltafen.fitness.modules.workout

enum class ExerciseDataSource {
    EXERCISE
}
