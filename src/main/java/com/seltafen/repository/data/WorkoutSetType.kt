/*
 * Enum of workout set formats; each carries its stored string value.
 */
package com.seltafen.repository.data

enum class WorkoutSetType(val value: String) {
    DEFAULT("default"),
    AMRAP("amrap"),
    EMOM("emom")
}
