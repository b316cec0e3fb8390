/*
 * Checks how the platform's data readers treat loosely typed documents: field coercion, dashboard
 * config, program progress, serving units, gradients, reminder days and check-in answers. Each
 * test builds the raw maps a document would hold, then asserts what the reader keeps, converts or
 * defaults.
 */
package com.seltafen.repository.platform.data

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.aggregate.FDProgramProgress
import com.seltafen.repository.platform.data.domain.checkin.FDCheckIn
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.config.theme.Gradients
import com.seltafen.repository.platform.data.domain.reminders.FDReminderConfig
import com.seltafen.repository.util.hasMealStandardUnitType
import com.seltafen.repository.util.transformServingSize
import com.seltafen.repository.util.validateStandardUnits
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the platform documents are read by. */
@RunWith(RobolectricTestRunner::class)
class PlatformRulesTest {

    @Test
    fun fieldReadersAcceptNumbersAndFlagsStoredAsText() {
        // Numbers and flags stored as text are converted, and text that is not a number gives
        // null.
        assertEquals(12, intify("12"))
        assertEquals(3, 3L.intify(null))
        assertEquals(true, "true".boolify(false))
        assertEquals("7", stringify(7L))
        assertNull(intify("many"))
        // A value of an unsupported type falls back to the given default, 5 here.
        assertEquals(5, intify(listOf(1), 5))
    }

    @Test
    fun dashboardConfigParsesSectionsAndActionsAndDefaultsTheRest() {
        // Sections without a type and actions with an unknown name are dropped. A small_aspect
        // given as an int is read as a double.
        val config = DashboardConfig(false, mapOf(
            "sections" to listOf(mapOf("type" to "banners", "key" to "b1"), mapOf("type" to "workouts"), mapOf("key" to "no-type")),
            "in_app_actions" to listOf(mapOf("action" to "grocery_list", "title" to "Groceries"), mapOf("action" to "unknown")),
            "small_aspect" to 3
        ))
        assertEquals(listOf("banners", "workouts"), config.sections.map { it.type })
        // indexOf gives the position among the kept sections, or -1 when the section is absent.
        assertEquals(1, config.indexOf(SectionType.Workouts))
        assertEquals(-1, config.indexOf(SectionType.Nutrition))
        assertEquals(listOf(QuickActionType.GroceryList), config.inAppActions.map { it.action })
        assertEquals(3.0, config.smallAspect, 0.0)
        // largeWorkout is false when it is not set.
        assertFalse(config.largeWorkout)
        assertEquals(SectionType.Unknown, config.type("something-new"))
        // With true and no map, the first section is the salutation.
        assertEquals(SectionType.Salutation, SectionType.from(DashboardConfig(true).sections.first().type))
    }

    @Test
    fun programProgressTotalsOnlyCountCompletedWorkouts() {
        // Keys are day numbers, each mapping workout ids to their records. The string under wo-c
        // is not a record and is skipped.
        val progress = FDProgramProgress.parse(mapOf(
            "1" to mapOf("wo-a" to mapOf("cals" to 200L, "duration" to 30L, "is_complete" to true)),
            "2" to mapOf("wo-b" to mapOf("cals" to 150L, "duration" to 20L, "is_complete" to false), "wo-c" to "broken")
        ))!!
        // Calories and duration sum every record whatever is_complete says, 200 + 150 = 350 and 30
        // + 20 = 50. Only the count uses the flag, which gives 1.
        assertEquals(350, progress.totalCals())
        assertEquals(50, progress.workoutDuration())
        assertEquals(1, progress.workoutCount())
    }

    @Test
    fun standardServingsAreLoggedBySize() {
        // A known standard unit key gives its display name and true, and an unknown one gives
        // null. A gram unit with a zero amount is not a meal standard unit.
        assertEquals(Pair("fl oz (US)", true), validateStandardUnits("fl_oz_us"))
        assertNull(validateStandardUnits("bowl"))
        assertFalse(hasMealStandardUnitType("g", 0.0))
        // A gram serving with an amount becomes serving_size, and an unknown unit keeps the field
        // name it was given.
        assertEquals("serving_size", transformServingSize("g", 100.0, "serving"))
        assertEquals("serving", transformServingSize("bowl", 1.0, "serving"))
    }

    @Test
    fun gradientsAndReminderDaysReadTheirStoredForms() {
        // Hex colours are read with or without a leading #. A map in place of a list, and text
        // that cannot be parsed, are both dropped, leaving only wo.
        val gradients = Gradients.parse(mapOf("wo" to listOf("FF0000", "#00FF00"), "ml" to mapOf("start" to "0000FF"), "bad" to listOf("zz", "yy")))
        assertEquals(setOf("wo"), gradients.map.keys)
        // Six hex digits get full alpha, so the start colour is opaque red.
        assertEquals(0xFFFF0000.toInt(), gradients.map.getValue("wo").start)
        assertEquals(Calendar.WEDNESDAY, FDReminderConfig(day_of_week = "Wednesday").dayOfWeek())
        // Day names and numbers are both read, and numeric text is taken as the Calendar constant,
        // so 6 is Friday. An unset day defaults to Monday.
        assertEquals(Calendar.FRIDAY, FDReminderConfig(day_of_week = "6").dayOfWeek())
        assertEquals(Calendar.MONDAY, FDReminderConfig().dayOfWeek())
    }

    @Test
    fun aCheckInWithAnUnansweredQuestionIsRead() {
        // A question answered with null is kept in answersBmr, while answers holds only the
        // questions that have values.
        val checkIn = FDCheckIn.make(mapOf("answers" to mapOf("q-goal" to listOf("Lose fat"), "q-activity" to null), "date" to "20240501"))
        assertEquals(mapOf("q-goal" to listOf("Lose fat")), checkIn.answers)
        assertEquals(mapOf("q-activity" to null), checkIn.answersBmr)
        assertEquals("20240501", checkIn.date)
    }
}
