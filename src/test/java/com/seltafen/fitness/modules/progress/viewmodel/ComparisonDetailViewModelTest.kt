/*
 * Seeds a tracked waist measurement with a target and three aggregate entries, then asks
 * ComparisonDetailViewModel for the waist comparison. The graph entries must run oldest to latest,
 * skipping a day with no waist value. The first and latest values and the target must be carried
 * over. The cell list must show the same entries newest first.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.ui.cell.layoutCells.DailyEntryCell
import com.seltafen.repository.util.ProgressViewType
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class ComparisonDetailViewModelTest : AppTestBase() {

    private val user = "user_profiles/northside-fit:ava"

    @Test
    fun aMeasurementsComparisonGraphsItsLogsFromFirstToLatestWithItsTarget() {
        store.document(user).set(mapOf("measurements" to mapOf("waist" to mapOf("tracking" to true, "target" to 70.0))), SetOptions.merge())
        // The keys are out of date order, and 20240108 holds only hips, so it drops out of the
        // waist graph.
        store.document("$user/aggregate/measurements").set(
            mapOf("20240115" to mapOf("waist" to 78.0), "20240101" to mapOf("waist" to 80.0), "20240108" to mapOf("hips" to 95.0))
        )
        loadUser()

        val viewModel = koin.get<ComparisonDetailViewModel>()
        viewModel.graphLiveData.observeForever {}
        viewModel.getData(ProgressViewType.MEASUREMENT, ComparisonValueModel("waist", "Waist", null, null, "length"))
        // The graph is posted asynchronously, so the test polls until it is set.
        waitFor { viewModel.graphLiveData.value != null }

        val graph = viewModel.graphLiveData.value!!
        assertEquals(listOf("20240101", "20240115"), graph.entries.map { it.date })
        // value1 is the first logged waist, 80.0 on 20240101, and value2 the latest, 78.0 on
        // 20240115.
        assertEquals(80.0 to 78.0, graph.measurement.value1 to graph.measurement.value2)
        // The 70.0 target comes back as a Float.
        assertEquals(70f, graph.target)
        // The cells list the same two days newest first, the reverse of the graph.
        assertEquals(listOf("15 Jan 2024", "01 Jan 2024"), viewModel.cellList.map { (it as DailyEntryCell).data.date })
    }
}
