package unnamed

/**
 * Seven days of the home calendar strip.
 */
data class FDCalendarWeek(
    val weekDays: List<FDCalendarDay>,
    val isCurrentWeek: Boolean,
    val isTodayUnderPlan: Boolean
)
