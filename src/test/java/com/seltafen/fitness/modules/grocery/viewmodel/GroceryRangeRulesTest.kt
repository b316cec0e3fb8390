package com.seltafen.fitness.modules.grocery.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroceryRangeRulesTest {

    private val rangeDialog get() = GlobalContext.get().get<GroceryRangeDialogViewModel>()

    @Test
    fun customRangeSpansWholeWeeksCutAtThePlansLastDay() {
        assertEquals("20240430" to "20240506", rangeDialog.rangeFor("20240430", 1, 20240531))
        assertEquals("20240430" to "20240513", rangeDialog.rangeFor("20240430", 2, 20240531))
        assertEquals("20240430" to "20240510", rangeDialog.rangeFor("20240430", 2, 20240510))
        assertNull(rangeDialog.rangeFor("20240601", 1, 20240531))
    }
}
