/*
 * Builds the body fat calculator's input cells with BodyFatCalculatorViewModel.getFields for a
 * female user and for an unknown gender. The test checks which fields appear, how the prefilled
 * numbers are shown, and that a button closes the list. It then checks the entries written to
 * SharedPreferences by bodyFatDataInPreference. The user is loaded first so the fields use the
 * signed-in user's units.
 */
package com.seltafen.fitness.modules.profile.onboarding.viewmodel

import com.seltafen.fitness.AppTestBase
import android.content.SharedPreferences
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.repository.data.SUBTYPES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BodyFatCalculatorViewModelTest : AppTestBase() {

    @Test
    fun fieldsArePrefilledWithTheHipOnlyForWomenAndTheEntriesAreKept() {
        // the units follow the signed-in user's, loaded as the launcher does
        loadUser()
        val viewModel = koin.get<BodyFatCalculatorViewModel>()
        val prefilled = hashMapOf(SUBTYPES.HEIGHT to 168.0, SUBTYPES.WAIST to 70.0, SUBTYPES.HIPS to 95.5, SUBTYPES.NECK to 32.0)

        // The returned LiveData is kept. The later call with a null gender updates this same
        // instance, which is why the unknown case is read from female.
        val female = viewModel.getFields("Female", prefilled).also { it.observeForever { } }
        idle()
        val cells = female.value!!
        assertEquals(listOf("Height", "Waist (at navel)", "Hip (at widest)", "Neck (at narrowest)"),
            cells.filterIsInstance<UserInputCell>().map { it.key })
        // Whole values show without decimals (168.0 becomes 168), while 95.5 keeps its fraction.
        assertEquals(listOf("168", "70", "95.5", "32"), cells.filterIsInstance<UserInputCell>().map { it.value })
        assertTrue(cells.last() is BaseButtonCell)

        // With no gender a spinner comes first so it can be picked, and the hip field is left out.
        viewModel.getFields(null, prefilled)
        idle()
        val unknown = female.value!!
        assertTrue(unknown.first() is UserInputCellSpinner)
        assertTrue(unknown.filterIsInstance<UserInputCell>().none { it.key == "Hip (at widest)" })

        viewModel.bodyFatDataInPreference(70.0, null, 32.0)
        val preferences = koin.get<SharedPreferences>()
        // A null hip is stored as 0f. The -1f default in these reads would show instead if a key
        // had not been written.
        assertEquals(listOf(70f, 0f, 32f), listOf("waist_value_f", "hip_value_f", "neck_value_f").map { preferences.getFloat(it, -1f) })
    }
}
