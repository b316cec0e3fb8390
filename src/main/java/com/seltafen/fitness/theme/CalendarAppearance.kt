package com.seltafen.fitness.theme

/**
 * Calendar fonts, rebuilt with the other appearances when the theme changes.
 */
class CalendarAppearance {
    val day: FDFont = Font.body.regular.font
    val selectedDay: FDFont = Font.body.regularHeavy.font
    val month: FDFont = Font.title.h17.font

    companion object {
        var current = CalendarAppearance()
            private set

        fun reset() {
            current = CalendarAppearance()
        }
    }
}
