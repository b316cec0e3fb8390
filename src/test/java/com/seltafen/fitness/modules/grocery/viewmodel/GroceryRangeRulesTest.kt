/*
 * Checks GroceryRangeDialogViewModel.rangeFor, which maps a start day, a week count and the plan's
 * last day to a range. The range spans whole seven-day weeks, is cut at the last day, and is null
 * when the start falls after it.
 */
package com.seltafen.fitness.modules.grocery.viewmodel

import com.seltafen.fitness.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GroceryRangeRulesTest : AppTestBase() {

    private val rangeDialog get() = koin.get<GroceryRangeDialogViewModel>()

    @Test
    fun customRangeSpansWholeWeeksCutAtThePlansLastDay() {
        assertEquals("20240430" to "20240506", rangeDialog.rangeFor("20240430", 1, 20240531))
        assertEquals("20240430" to "20240513", rangeDialog.rangeFor("20240430", 2, 20240531))
        // Two weeks would end on 20240513, but the plan ends on 20240510, so the end is cut to
        // that day.
        assertEquals("20240430" to "20240510", rangeDialog.rangeFor("20240430", 2, 20240510))
        assertNull(rangeDialog.rangeFor("20240601", 1, 20240531))
    }
}
