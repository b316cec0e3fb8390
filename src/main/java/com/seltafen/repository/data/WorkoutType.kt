/*
 * Enum of workout types; each carries its stored string value.
 */
package com.seltafen.repository.data

enum class WorkoutType(val value: String) {
    CARDIO("cardio"),
    REST("rest")
}
