/*
 * Each phase carries the string that CardioCell.type is compared with when choosing a step's
 * title.
 */
package com.seltafen.fitness.ui.workout

/** The phase a step of a HIIT cardio workout belongs to. */
enum class CardioHIITType(val value: String) {
    WARM_UP("warm_up"),
    HIGH_INTENSITY("high_intensity"),
    STEADY_STATE("steady_state"),
    COOL_DOWN("cool_down")
}
