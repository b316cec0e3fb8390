/*
 * Tests MeasurementViewModel's two screens against the user's measurements map. The tracking
 * screen lists rows by stored priority and refuses to save when no row is tracked. When it does
 * save, it gives priorities in the order the rows are passed. The target screen must save a typed
 * target even for a user with no measurements map yet.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.TrackMeasurementItemCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MeasurementViewModelTest : AppTestBase() {

    private val userDoc = "user_profiles/northside-fit:ava"

    @Test
    fun trackedMeasurementsAreSavedInTheOrderShownAndNotWhenNoneIsTracked() {
        // Waist is seeded at priority 2 untracked and chest at priority 1 tracked; the merge keeps
        // the rest of the profile.
        store.document(userDoc).set(
            mapOf("measurements" to mapOf(
                "waist" to mapOf("priority" to 2L, "tracking" to false),
                "chest" to mapOf("priority" to 1L, "tracking" to true)
            )),
            SetOptions.merge()
        )
        loadUser()

        val viewModel = koin.get<MeasurementViewModel>()
        viewModel.measurementListLiveData.observeForever { }
        viewModel.getTrackMeasurementDetails()
        idle()

        val cells = (viewModel.measurementListLiveData.value as DataState.Success).data
        // Only the two seeded keys are kept, so any other rows in the list do not affect the
        // assertions.
        val rows = cells.filterIsInstance<TrackMeasurementItemCell>().filter { it.firestoreKey in setOf("waist", "chest") }
        // Rows follow stored priority: chest at 1 comes before waist at 2.
        assertEquals(listOf("chest", "waist"), rows.map { it.firestoreKey })
        assertTrue(cells.last() is SaveTracksCell)

        rows.forEach { it.trackStatus = false }
        // With every row untracked, onSavePriorityClick returns false.
        assertFalse(viewModel.onSavePriorityClick(rows))

        // rows[1] is waist.
        rows[1].trackStatus = true
        // Priorities follow the order passed in. Reversed puts waist first, so waist gets 1 and
        // chest gets 2, and each keeps its own tracking flag.
        assertTrue(viewModel.onSavePriorityClick(rows.reversed()))
        idle()
        @Suppress("UNCHECKED_CAST")
        val saved = store.document(userDoc).get().result.get("measurements") as Map<String, Map<String, Any>>
        assertEquals(listOf(1L, true), saved["waist"]!!.let { listOf(it["priority"], it["tracking"]) })
        assertEquals(listOf(2L, false), saved["chest"]!!.let { listOf(it["priority"], it["tracking"]) })
    }

    @Test
    fun aTargetEnteredByAUserWithNoMeasurementsYetIsSaved() {
        // the seed's user has no measurements; the trainer's check-in tracks her waist
        loadUser(trainer = true)
        val viewModel = koin.get<MeasurementViewModel>()
        viewModel.measurementListLiveData.observeForever { }
        viewModel.getMeasurementTargetDetails()
        idle()

        val cells = (viewModel.measurementListLiveData.value as DataState.Success).data
        // The waist target is entered as the text 80.
        cells.filterIsInstance<UserInputCell>().single { it.firestoreKey == "waist" }.value = "80"
        assertTrue(viewModel.onSaveTargetClick(cells))
        idle()
        @Suppress("UNCHECKED_CAST")
        val saved = store.document(userDoc).get().result.get("measurements") as Map<String, Map<String, Any>>?
        assertEquals(80.0, (saved?.get("waist")?.get("target") as Number?)?.toDouble())
    }
}
