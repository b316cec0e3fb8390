/*
 * Completion states that FDCalendarDay carries for each day of the strip.
 */
package unnamed

/**
 * How far the workouts of one plan day are done.
 */
enum class WorkoutDayState {
    NO_WORKOUT,
    WORKOUT_PENDING,
    WORKOUT_PARTIAL,
    WORKOUT_COMPLETE
}
