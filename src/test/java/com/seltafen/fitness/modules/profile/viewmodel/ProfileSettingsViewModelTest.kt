package com.seltafen.fitness.modules.profile.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.profile.cell.HeightSpinnerCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.genericCells.ListDisplayCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.core.ConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileSettingsViewModelTest : AppTestBase() {

    private fun unit(metric: String, imperial: String, factor: Double) =
        mapOf("metric" to mapOf("conversion" to 1.0, "unit" to metric), "imperial_us" to mapOf("conversion" to factor, "unit" to imperial))

    private fun options(metric: String, imperial: String) =
        listOf(mapOf("text" to metric, "system" to "metric"), mapOf("text" to imperial, "system" to "imperial"))

    @Test
    fun switchingToImperialShowsTheUnitsAndTheProfileConverted() {
        store.document("config/unitConfig").set(mapOf("weight" to unit("kg", "lbs", 2.20462), "height" to unit("cm", "ft", 0.0328084)))
        store.document("config/customUnits").set(mapOf("weight" to options("kg", "lbs"), "height" to options("cm", "ft")))
        ConfigRepository.getUnitConfig()
        loadUser()
        val settings = koin.get<ProfileSettingsViewModel>()
        val edit = koin.get<EditProfileViewModel>()
        edit.profileListLiveData.observeForever { }
        fun shown(): List<Any?> {
            settings.getUnitSystemDetails("metric")
            edit.getEditProfileDetails()
            idle()
            val cells = (edit.profileListLiveData.value as DataState.Success).data
            return settings.unitSystemLiveData.value!!.filterIsInstance<ListDisplayCell>().take(2).map { it.value } +
                cells.filterIsInstance<UserInputCell>().first { it.firestoreKey == "weight" }.value +
                cells.filterIsInstance<HeightSpinnerCell>().map { it.selectedValue1 to it.selectedValue2 }
        }
        assertEquals(listOf("kg", "cm", "64"), shown())

        settings.setUserSelectedUnitOnFirebase("imperial_us")
        idle()
        assertEquals("imperial_us", store.document("user_profiles/northside-fit:ava").get().result.get("unit_system"))
        assertEquals(listOf("lbs", "ft", "141.1", 5 to 6), shown())
    }
}
