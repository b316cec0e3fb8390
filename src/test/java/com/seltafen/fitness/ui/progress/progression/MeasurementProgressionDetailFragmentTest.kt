package com.seltafen.fitness.ui.progress.progression

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentMeasurementProgressionDetailBinding
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class MeasurementProgressionDetailFragmentTest : AppTestBase() {

    @Test
    fun aMeasurementsGraphShowsItsLogsAndLatestValue() {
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
        loadUser(trainer = true)

        val activity = open(TestActivity::class.java).get()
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
