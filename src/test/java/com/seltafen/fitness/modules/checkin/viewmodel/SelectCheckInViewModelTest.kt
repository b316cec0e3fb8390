/*
 * Seeds three check-in dates out of order under the user's aggregate, loads the user and asks
 * SelectCheckInViewModel for the list with a before date and an after date. The test then checks
 * three things. The cells come out oldest first. Exactly the two given dates are marked selected.
 * A button cell closes the list. The two selected-index LiveData point at the first and last rows.
 */
package com.seltafen.fitness.modules.checkin.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SelectCheckInViewModelTest : AppTestBase() {

    @Test
    fun checkInsArePickedOldestFirstWithTheComparedPairChosen() {
        store.document("user_profiles/northside-fit:ava/aggregate/checkins").set(
            mapOf("20240110" to mapOf("tag" to "20240110"), "20240103" to mapOf("tag" to "20240103"), "20240117" to mapOf("tag" to "20240117"))
        )
        loadUser()

        val viewModel = koin.get<SelectCheckInViewModel>()
        // Both LiveData are observed so they are active while the view model fills them, and their
        // values can be read after idle.
        viewModel.allCheckInLiveData.observeForever {}
        viewModel.checkInLiveData.observeForever {}
        viewModel.getCheckInList("20240103", "20240117")
        idle()

        val cells = viewModel.checkInLiveData.value!!.data()!!
        val dates = cells.filterIsInstance<ShareOverlayCell>().map { it.model.title to it.model.isSelected }
        // The keys 20240103, 20240110 and 20240117 come back as dated titles in ascending order.
        // Only the first and last are selected because they match the two arguments to
        // getCheckInList.
        assertEquals(listOf("03 Jan 2024" to true, "10 Jan 2024" to false, "17 Jan 2024" to true), dates)
        assertTrue(cells.last() is BaseButtonCell)
        // Index 0 is the 03 Jan row and index 2 is the 17 Jan row, counted among the check-in
        // cells.
        assertEquals(0, viewModel.selectedIndexBeforeDateLiveData.value)
        assertEquals(2, viewModel.selectedIndexAfterDateLiveData.value)
    }
}
