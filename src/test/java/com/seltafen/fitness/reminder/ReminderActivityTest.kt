/*
 * Checks that the reminder screen, opened from the profile, shows the trainer's reminders. It also
 * checks that switching one on saves its preference and schedule and enables it. The activity is
 * opened from the profile's started intent, and the switches are read from the reminder list.
 * After a tap, the test waits for the user's reminders document to appear and for ReminderManager
 * to report the type as enabled.
 */
package com.seltafen.fitness.reminder

import com.seltafen.fitness.AppTestBase
import androidx.appcompat.widget.SwitchCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.reminder.ReminderManager
import com.seltafen.repository.platform.data.domain.reminders.ReminderType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReminderActivityTest : AppTestBase() {

    @Test
    fun theTrainersRemindersShowAndSwitchingOneOnSavesItWithItsScheduleAndKeepsItOn() {
        // the launcher follows the reminder settings while the app runs; the profile opens them
        val profile = openProfile()
        tap(profile.requireView(), "Reminders")
        val controller = open(ReminderActivity::class.java, shadowOf(profile.requireActivity()).nextStartedActivity)
        idle()
        val list = controller.get().findViewById<android.widget.LinearLayout>(R.id.llReminders)!!
        // Every child of the list is taken as a switch.
        fun switches() = (0 until list.childCount).map { list.getChildAt(it) as SwitchCompat }
        // Check-in starts on and workout starts off.
        assertEquals(listOf("CheckIn" to true, "Workout" to false), switches().map { it.text.toString() to it.isChecked })

        switches()[1].performClick()
        // the choice is saved off the main thread
        val reminders = store.document("user_profiles/northside-fit:ava/aggregate/reminders")
        waitFor { reminders.get().result.exists() }
        val stored = reminders.get().result.data!!
        // Only the changed type is stored in preferences.
        assertEquals(mapOf("workout" to true), stored["preferences"])
        // The workout schedule is daily at a fixed time, with no day of week or month.
        assertEquals(mapOf("mode" to "day", "time" to "07:30", "day_of_week" to null, "day_of_month" to null), (stored["configs"] as Map<*, *>)["workout"])
        waitFor { ReminderManager.state!!.isEnabled(ReminderType.Workout) }
        assertEquals(true, ReminderManager.state!!.isEnabled(ReminderType.Workout))
        // The tapped switch stays on after the save, beside the check-in switch.
        assertEquals(listOf(true, true), switches().map { it.isChecked })
    }
}
