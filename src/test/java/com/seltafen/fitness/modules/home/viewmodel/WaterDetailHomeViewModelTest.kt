package com.seltafen.fitness.modules.home.viewmodel

import android.os.Looper
import com.seltafen.fitness.modules.home.cell.homeActivity.WaterHomeListCell
import com.seltafen.fitness.support.helper.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WaterDetailHomeViewModelTest {

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aQuickAddIsRecordedOnTheDayAndRemovingItTakesItOff() {
        val model = GlobalContext.get().get<WaterDetailHomeViewModel>()
        model.setSelectedDate(DateHelper.getTodayId())
        model.getWaterDetails()
        settle()
        val before = model.waterAmountLiveData.value?.first ?: 0.0

        model.addWater(isQuickAdd = true)
        settle()
        assertEquals(before + model.getVolume(), model.waterAmountLiveData.value?.first)
        val log = model.waterListLiveData.value!!.first() as WaterHomeListCell

        model.removeWater(log.id)
        settle()
        assertEquals(before, model.waterAmountLiveData.value?.first ?: 0.0, 0.0)
    }
}
