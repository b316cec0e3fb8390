/*
 * Groups home dashboard helpers; here, only the workout types and their stored string values.
 */
package com.seltafen.fitness.modules.home

object HomeDataUtils {
    /**
     * The workout types the dashboard shows a card for.
     */
    enum class WorkoutTypes(val value: String) {
        WORKOUT("workout"),
        CARDIO("cardio"),
        REST("rest"),
        MANUAL("manual")
    }
}
