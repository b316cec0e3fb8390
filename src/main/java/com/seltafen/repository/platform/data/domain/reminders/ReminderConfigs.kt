/*
 * Defines the reminder data: the kinds and recurrence modes with their stored names, one kind's
 * stored settings, the user's on/off switch, the notification texts, the excluded days, and the
 * settings sent back for storage. FDReminderConfig.parse reads a loosely typed map where every
 * field may be missing, and dayOfWeek turns its day_of_week text into a Calendar day.
 * RemindersStateConfig.toMap writes back only the schedule fields.
 */
package com.seltafen.repository.platform.data.domain.reminders

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify
import java.util.Calendar

/**
 * The key names each kind's entry in the stored configs and preferences maps.
 */
enum class ReminderType(val key: String) {
    CheckIn("checkin"),
    Workout("workout"),
    Nutrition("nutrition"),
    Measurement("measurement"),
    Water("water")
}

enum class ModeKey(val modeName: String) {
    DAY("day"),
    WEEK("week"),
    MONTH("month");

    /**
     * A null name also gives MONTH.
     */
    companion object {
        // Unknown names count as monthly, the longest recurrence
        fun fromModeName(name: String?): ModeKey = values().firstOrNull { it.modeName == name } ?: MONTH
    }
}

/**
 * When one kind of reminder fires: its recurrence mode, time of day, and day of the week or of
 * the month; any_day lets a check-in be done on any day.
 */
data class FDReminderConfig(
    val mode: String? = null,
    val time: String? = null,
    val day_of_week: String? = null,
    val day_of_month: Int? = null,
    val any_day: Boolean? = null,
    val no_questions: Boolean? = null,
    val enabled: Boolean? = null
) {
    // The Calendar day (SUNDAY = 1) of day_of_week, given as a number or an English day name
    fun dayOfWeek(): Int {
        // A missing day_of_week means Monday.
        val value = day_of_week?.trim()?.lowercase() ?: return Calendar.MONDAY
        // Numbers are clamped to Calendar's range, so "9" gives 7 (SATURDAY) and "0" gives 1
        // (SUNDAY).
        value.toIntOrNull()?.let { return it.coerceIn(Calendar.SUNDAY, Calendar.SATURDAY) }
        // Names match by their first three letters after lowercasing, so "Tuesday" finds "tue" at
        // index 2 and returns 3, Calendar.TUESDAY; anything else falls back to Monday.
        val index = listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat").indexOfFirst { value.startsWith(it) }
        return if (index >= 0) index + 1 else Calendar.MONDAY
    }

    companion object {
        fun parse(any: Any?): FDReminderConfig? {
            // Anything but a map gives null; each missing field stays null.
            val map = any as? Map<*, *> ?: return null
            return FDReminderConfig(
                mode = stringify(map["mode"]),
                time = stringify(map["time"]),
                day_of_week = stringify(map["day_of_week"]),
                day_of_month = intify(map["day_of_month"]),
                any_day = boolify(map["any_day"]),
                no_questions = boolify(map["no_questions"]),
                enabled = boolify(map["enabled"])
            )
        }
    }
}

// The user's switch for one kind of reminder; null when never set
data class FDReminderPreference(val enabled: Boolean? = null)

// Texts of a reminder notification by mode
data class FDReminderStrings(val title: String?, val body: String?)

// Days (yyyyMMdd) the user asked not to be reminded on; nutrition is excluded per meal category
data class ReminderExclusion(
    val workout: List<String> = emptyList(),
    val measurement: List<String> = emptyList(),
    val nutrition: Map<String, List<String>> = emptyMap()
)

/**
 * The settings to store for one kind of reminder.
 */
data class RemindersStateConfig(
    val mode: String? = null,
    val time: String? = null,
    val day_of_week: String? = null,
    val day_of_month: Int? = null
) {
    /**
     * Every key is present even when its value is null.
     */
    fun toMap(): Map<String, Any?> =
        mapOf("mode" to mode, "time" to time, "day_of_week" to day_of_week, "day_of_month" to day_of_month)
}
