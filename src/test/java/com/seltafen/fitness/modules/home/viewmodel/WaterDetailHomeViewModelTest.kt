/*
 * Quick-adds water for today through WaterDetailHomeViewModel and removes the resulting log again.
 * The day total must rise by exactly getVolume and then return to its starting value. The starting
 * value defaults to 0.0 when nothing is loaded, so earlier water today does not break the check.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.home.cell.homeActivity.WaterHomeListCell
import com.seltafen.fitness.support.helper.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Test

class WaterDetailHomeViewModelTest : AppTestBase() {

    @Test
    fun aQuickAddIsRecordedOnTheDayAndRemovingItTakesItOff() {
        val model = koin.get<WaterDetailHomeViewModel>()
        model.setSelectedDate(DateHelper.getTodayId())
        model.getWaterDetails()
        idle()
        val before = model.waterAmountLiveData.value?.first ?: 0.0

        model.addWater(isQuickAdd = true)
        idle()
        assertEquals(before + model.getVolume(), model.waterAmountLiveData.value?.first)
        // The first list cell is taken as the log just added, and its id is used for the removal.
        val log = model.waterListLiveData.value!!.first() as WaterHomeListCell

        model.removeWater(log.id)
        idle()
        assertEquals(before, model.waterAmountLiveData.value?.first ?: 0.0, 0.0)
    }
}
