package com.seltafen.fitness.modules.profile.onboarding.viewmodel

import android.content.SharedPreferences
import android.os.Looper
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.repository.data.SUBTYPES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BodyFatCalculatorViewModelTest {

    @Test
    fun fieldsArePrefilledWithTheHipOnlyForWomenAndTheEntriesAreKept() {
        val viewModel = GlobalContext.get().get<BodyFatCalculatorViewModel>()
        val prefilled = hashMapOf(SUBTYPES.HEIGHT to 168.0, SUBTYPES.WAIST to 70.0, SUBTYPES.HIPS to 95.5, SUBTYPES.NECK to 32.0)

        val female = viewModel.getFields("Female", prefilled).also { it.observeForever { } }
        shadowOf(Looper.getMainLooper()).idle()
        val cells = female.value!!
        assertEquals(listOf("Height", "Waist (at navel)", "Hip (at widest)", "Neck (at narrowest)"),
            cells.filterIsInstance<UserInputCell>().map { it.key })
        assertEquals(listOf("168", "70", "95.5", "32"), cells.filterIsInstance<UserInputCell>().map { it.value })
        assertTrue(cells.last() is BaseButtonCell)

        viewModel.getFields(null, prefilled)
        shadowOf(Looper.getMainLooper()).idle()
        val unknown = female.value!!
        assertTrue(unknown.first() is UserInputCellSpinner)
        assertTrue(unknown.filterIsInstance<UserInputCell>().none { it.key == "Hip (at widest)" })

        viewModel.bodyFatDataInPreference(70.0, null, 32.0)
        val preferences = GlobalContext.get().get<SharedPreferences>()
        assertEquals(listOf(70f, 0f, 32f), listOf("waist_value_f", "hip_value_f", "neck_value_f").map { preferences.getFloat(it, -1f) })
    }
}
