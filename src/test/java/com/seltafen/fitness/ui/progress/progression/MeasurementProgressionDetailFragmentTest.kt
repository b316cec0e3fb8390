package com.seltafen.fitness.ui.progress.progression

import android.os.Looper
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentMeasurementProgressionDetailBinding
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeasurementProgressionDetailFragmentTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aMeasurementsGraphShowsItsLogsAndLatestValue() {
        val store = FirebaseFirestore.getInstance()
        store.document("companies/northside-fit").set(
            mapOf("app_config" to mapOf("tags" to mapOf("measurables" to mapOf(
                "weight" to mapOf("value" to "Weight", "unit_type" to "weight"))))), SetOptions.merge()
        )
        store.document("user_profiles/northside-fit:ava").set(
            mapOf("measurements" to mapOf("weight" to mapOf("tracking" to true, "priority" to 1))), SetOptions.merge()
        )
        store.document("user_profiles/northside-fit:ava/aggregate/measurements").set(
            mapOf("20240101" to mapOf("weight" to 70.0), "20240115" to mapOf("weight" to 66.0))
        )
        listOf(UserRepository, TrainerRepository, PlanRepository, AggregateRepository).forEach { it.removeAllObservers() }
        UserRepository.current.observeForever {}
        TrainerRepository.current!!.observeForever {}
        idle()

        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val fragment = MeasurementProgressionDetailFragment.newInstance(
            listOf(ProgressionMeasurementModel("weight", "Weight", unitType = "weight", priority = 1)), "Weight"
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val binding = fragment._binding as FragmentMeasurementProgressionDetailBinding
        assertEquals(2, binding.rvLogs.adapter!!.itemCount)
        assertEquals(2, binding.lineChart.data!!.dataSets[0].entries.size)
        assertEquals(true, binding.tvLatestValue.text.startsWith("66"))
    }
}
