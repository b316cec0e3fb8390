/*
 * Seeds a tracked weight with a target of 60 and three dated weigh-ins, then checks the detail
 * view model's log list and header for that measurement. Merging keeps the rest of the seeded
 * profile. The zero reading is left out, and the other readings come back oldest first whatever
 * their order in the store.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MeasurementProgressionTest : AppTestBase() {

    private val user = "user_profiles/northside-fit:ava"

    @Test
    fun weightLogsShowOldestToLatestWithTheProgressTowardsTheTarget() {
        store.document(user).set(
            mapOf("measurements" to mapOf("weight" to mapOf("tracking" to true, "priority" to 1, "target" to 60.0))),
            SetOptions.merge()
        )
        store.document("$user/aggregate/measurements").set(
            mapOf("20240115" to mapOf("weight" to 66.0), "20240101" to mapOf("weight" to 70.0), "20240120" to mapOf("weight" to 0.0))
        )
        loadUser(trainer = true)

        val viewModel = koin.get<MeasurementProgressionDetailViewModel>()
        viewModel.mPlanLive.observeForever {}
        viewModel.mMeasurementLogListLive.observeForever {}
        viewModel.setMeasurement(
            mutableListOf(ProgressionMeasurementModel("weight", "Weight", unitType = "weight", priority = 1)), "Weight"
        )
        idle()

        val logs = viewModel.mMeasurementLogListLive.value!!
        assertEquals(listOf("01 Jan 2024", "15 Jan 2024"), logs.map { it.date })
        assertTrue(logs[0].value.startsWith("70") && logs[1].value.startsWith("66"))
        // Going from 70 towards 60 leaves 10 to go, and reaching 66 covers 4 of them, so progress
        // reads 4 / 10. The 1 and 15 January logs are 14 days apart.
        val (header, positive, arrowUp) = viewModel.mHeaderModelLive.value!!.peekContent()
        assertTrue(header.progress, header.progress.trim().startsWith("4 / 10"))
        assertEquals("in 14 days", header.targetDuration)
        assertEquals(true, positive)
        // The result is positive because the weight moved towards the target, but the arrow points
        // down because the weight fell.
        assertEquals(false, arrowUp)
        assertEquals("weight", viewModel.getSelectedMeasurementKey())
    }
}
