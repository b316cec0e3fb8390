/*
 * Checks that uploaded measurements reach the progression detail view model. It also checks that
 * deleting one key from a day drops that day from the weight log but keeps the day's other keys in
 * storage. Weight tracking is seeded and the user loaded first. Then two uploads are made, and the
 * view model's LiveData are observed so they emit.
 */
package com.seltafen.fitness.modules.checkin.useCase

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.fitness.modules.progress.viewmodel.MeasurementProgressionDetailViewModel
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class MeasurementUseCasesTest : AppTestBase() {

    @Test
    fun newMeasurementsShowInTheirProgressionUntilDeleted() {
        store.document("user_profiles/northside-fit:ava").set(
            mapOf("measurements" to mapOf("weight" to mapOf("tracking" to true, "priority" to 1))), SetOptions.merge()
        )
        loadUser(trainer = true)

        val upload = koin.get<UploadMeasurementsUseCase>()
        upload.execute(hashMapOf("20240101" to hashMapOf("weight" to 70.0)))
        // The second day carries waist as well as weight, which is what lets the deletion below
        // keep part of it.
        upload.execute(hashMapOf("20240115" to hashMapOf("weight" to 66.0, "waist" to 80.0)))
        idle()

        val viewModel = koin.get<MeasurementProgressionDetailViewModel>()
        viewModel.mPlanLive.observeForever {}
        viewModel.mMeasurementLogListLive.observeForever {}
        viewModel.setMeasurement(
            mutableListOf(ProgressionMeasurementModel("weight", "Weight", unitType = "weight", priority = 1)), "Weight"
        )
        idle()
        assertEquals(listOf("01 Jan 2024", "15 Jan 2024"), viewModel.mMeasurementLogListLive.value!!.map { it.date })

        koin.get<DeleteMeasurementsUseCase>().execute("20240115", listOf("weight"))
        idle()
        // Removing weight from the second day leaves only the first day in the weight log.
        assertEquals(listOf("01 Jan 2024"), viewModel.mMeasurementLogListLive.value!!.map { it.date })
        val stored = store.document("user_profiles/northside-fit:ava/aggregate/measurements").get().result.data!!
        // That day's stored entry keeps its waist value after the weight key is deleted.
        assertEquals(mapOf("waist" to 80.0), stored["20240115"])
    }
}
