/*
 * Maps each card kind to its gradient, read from GradientConfig.current() at every access rather
 * than stored in the enum.
 */
package com.seltafen.fitness.theme

import com.seltafen.repository.platform.data.domain.config.theme.GradientColor

enum class CardColor {
    None, Activity, Meal, Water, Workout, Measurement;

    val gradient: GradientColor
        get() {
            // The when must cover every constant, so a new one needs a branch here or the file
            // won't compile.
            return when (this) {
                None -> GradientConfig.current().none
                Activity -> GradientConfig.current().activity
                Meal -> GradientConfig.current().meal
                Water -> GradientConfig.current().water
                Workout -> GradientConfig.current().workout
                Measurement -> GradientConfig.current().measurement
            }
        }
}
