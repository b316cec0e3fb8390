package unnamed

/**
 * One day of the home calendar strip: its plan day index (negative or past the plan's end when the
 * day lies outside it), and whether it is in the plan, selected and today.
 */
data class FDCalendarDay(
    val index: Int,
    val timeInMillis: Long,
    val isEnabled: Boolean,
    val isSelected: Boolean,
    val isToday: Boolean,
    val state: WorkoutDayState
)
