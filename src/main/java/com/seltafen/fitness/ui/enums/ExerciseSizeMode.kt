package com.seltafen.fitness.ui.enums

/** How much room the running exercise gets on the live workout screen. */
enum class ExerciseSizeMode {
    SMALL,
    MEDIUM,
    LARGE
}
