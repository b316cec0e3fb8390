/*
 * Tests that a measurement's detail screen lists its logs, graphs them and shows the latest value.
 * Two weight logs are stored in the measurements aggregate. The Progress tab's "Weight" row is
 * tapped, and the overlay fragment's binding is read.
 */
package com.seltafen.fitness.ui.progress.progression

import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentMeasurementProgressionDetailBinding
import com.seltafen.fitness.ui.progress.stats.HomeProgressPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class MeasurementProgressionDetailFragmentTest : AppTestBase() {

    @Test
    fun aMeasurementsGraphShowsItsLogsAndLatestValue() {
        // Dates are yyyyMMdd keys, and the later one, 20240115 with 66.0, is the latest value.
        store.document("user_profiles/northside-fit:ava/aggregate/measurements").set(
            mapOf("20240101" to mapOf("weight" to 70.0), "20240115" to mapOf("weight" to 66.0))
        )
        val activity = openHome()
        tap(activity.findViewById(R.id.bnv_navigation)!!, "Progress")
        // the trainer tracks weight: its row, shown by its name, opens its graph
        val progress = activity.supportFragmentManager.fragments.filterIsInstance<HomeProgressPagerFragment>().single()
        progress.requireView().findViewById<RecyclerView>(R.id.rvListCells)!!.rows().first { texts(it).contains("Weight") }.performClick()
        idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as MeasurementProgressionDetailFragment
        val binding = fragment._binding as FragmentMeasurementProgressionDetailBinding
        // Two stored logs give two log rows and two chart entries in the first data set.
        assertEquals(2, binding.rvLogs.adapter!!.itemCount)
        assertEquals(2, binding.lineChart.data!!.dataSets[0].entries.size)
        assertEquals(true, binding.tvLatestValue.text.startsWith("66"))
    }
}
