/*
 * Stores one week document and checks that WeekRepository turns it into seven days of workouts and
 * meals, with alternates, optional flags and the meal chosen by day kind.
 */
package com.seltafen.repository.core

import com.seltafen.fitness.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class WeekRepositoryTest : AppTestBase() {

    /**
     * Meal plans by day kind: with onoff set, the training day takes the on meal and the rest day
     * takes the off meal, as days 1 and 2 show.
     */
    private val meals = mapOf("onoff" to true, "on" to "m-on", "off" to "m-off")
    private val mealCopies = mapOf("m-on" to mapOf("name" to "Training day"), "m-off" to mapOf("name" to "Rest day"))

    @Test
    fun aStoredWeekBecomesDaysWithAlternatesOptionalWorkoutsAndTheMealOfTheDay() {
        val path = "companies/northside-fit/plans/plan-1/weeks/w1"
        // Day d1 lists two workouts joined by a slash and marks them optional through meta a. Day
        // d2 is a rest day. The copy maps give the names and titles.
        store.document(path).set(mapOf("data" to mapOf(
            "d1" to mapOf("id" to "day-1", "wa" to listOf("wo-upper/wo-lower"), "ma" to meals,
                "meta" to mapOf("a" to mapOf("w_opt" to true)),
                "copy" to mealCopies + mapOf("wo-upper" to mapOf("title" to "Upper"), "wo-lower" to mapOf("title" to "Lower"))),
            "d2" to mapOf("wa" to listOf("rest"), "ma" to meals, "copy" to mealCopies),
        )))

        val live = WeekRepository.get(path)
        idle()
        val days = live.value!!.data!!.week.days!!

        assertEquals(7, days.size)
        assertEquals("day-1", days[0].dailyId)
        val workouts = days[0].workouts!!
        assertEquals(listOf("wo-upper", "wo-lower"), workouts.map { it.id })
        // The second workout of a slash pair is an alternate to the first, and the optional flag
        // applies to both of them.
        assertEquals(listOf(null, "wo-upper"), workouts.map { it.isAlternateTo })
        assertEquals(listOf(true, true), workouts.map { it.isOptional })
        assertEquals(listOf("Training day"), days[0].meals!!.map { it.name })
        assertEquals(listOf("rest"), days[1].workouts!!.map { it.type })
        assertEquals(listOf("Rest day"), days[1].meals!!.map { it.name })
        // Days with no stored data still appear with an empty workout list, so two stored days
        // still give seven.
        assertEquals(emptyList<Any>(), days[2].workouts)
    }
}
