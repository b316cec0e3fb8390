package com.seltafen.fitness.modules.checkin.useCase

import android.os.Looper
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.fitness.modules.progress.viewmodel.MeasurementProgressionDetailViewModel
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeasurementUseCasesTest {

    private val koin get() = GlobalContext.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun newMeasurementsShowInTheirProgressionUntilDeleted() {
        val store = FirebaseFirestore.getInstance()
        store.document("companies/northside-fit").set(
            mapOf("app_config" to mapOf("tags" to mapOf("measurables" to mapOf(
                "weight" to mapOf("value" to "Weight", "unit_type" to "weight"))))), SetOptions.merge()
        )
        store.document("user_profiles/northside-fit:ava").set(
            mapOf("measurements" to mapOf("weight" to mapOf("tracking" to true, "priority" to 1))), SetOptions.merge()
        )
        listOf(UserRepository, TrainerRepository, PlanRepository, AggregateRepository).forEach { it.removeAllObservers() }
        UserRepository.current.observeForever {}
        TrainerRepository.current!!.observeForever {}
        idle()

        val upload = koin.get<UploadMeasurementsUseCase>()
        upload.execute(hashMapOf("20240101" to hashMapOf("weight" to 70.0)))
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
        assertEquals(listOf("01 Jan 2024"), viewModel.mMeasurementLogListLive.value!!.map { it.date })
        val stored = store.document("user_profiles/northside-fit:ava/aggregate/measurements").get().result.data!!
        assertEquals(mapOf("waist" to 80.0), stored["20240115"])
    }
}
