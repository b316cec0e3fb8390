package com.seltafen.fitness.modules.profile.viewmodel

import android.os.Looper
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.TrackMeasurementItemCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeasurementViewModelTest {

    private val userDoc = "user_profiles/northside-fit:ava"

    @Test
    fun trackedMeasurementsAreSavedInTheOrderShownAndNotWhenNoneIsTracked() {
        UserRepository.removeAllObservers()
        FirebaseFirestore.getInstance().document(userDoc).set(
            mapOf("measurements" to mapOf(
                "waist" to mapOf("priority" to 2L, "tracking" to false),
                "chest" to mapOf("priority" to 1L, "tracking" to true)
            )),
            SetOptions.merge()
        )
        UserRepository.current.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = GlobalContext.get().get<MeasurementViewModel>()
        viewModel.measurementListLiveData.observeForever { }
        viewModel.getTrackMeasurementDetails()
        shadowOf(Looper.getMainLooper()).idle()

        val cells = (viewModel.measurementListLiveData.value as DataState.Success).data
        val rows = cells.filterIsInstance<TrackMeasurementItemCell>().filter { it.firestoreKey in setOf("waist", "chest") }
        assertEquals(listOf("chest", "waist"), rows.map { it.firestoreKey })
        assertTrue(cells.last() is SaveTracksCell)

        rows.forEach { it.trackStatus = false }
        assertFalse(viewModel.onSavePriorityClick(rows))

        rows[1].trackStatus = true
        assertTrue(viewModel.onSavePriorityClick(rows.reversed()))
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val saved = FirebaseFirestore.getInstance().document(userDoc).get().result.get("measurements") as Map<String, Map<String, Any>>
        assertEquals(listOf(1L, true), saved["waist"]!!.let { listOf(it["priority"], it["tracking"]) })
        assertEquals(listOf(2L, false), saved["chest"]!!.let { listOf(it["priority"], it["tracking"]) })
    }
}
