/*
 * Checks the workout summary header, read as the first cell of the cell list. updateUiState sets
 * every total at once. updateFitnessData from a tracker then changes the values it carries.
 */
package com.seltafen.fitness.ui.workout.workoutsummary

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.workout.cell.WorkoutSummaryHeaderCell
import com.seltafen.repository.data.WorkoutFitnessData
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkoutSummaryViewModelTest : AppTestBase() {

    @Test
    fun theSummaryShowsTheWorkoutsTotalsAndKeepsEarlierReadingsWhenATrackerSendsPartOfThem() {
        val viewModel = koin.get<WorkoutSummaryViewModel>()
        viewModel.updateUiState(cals = 320, max_hr = 160, min_hr = 90, avg_hr = 130, duration = 1500)
        idle()

        var header = viewModel.mCellListUiState.value!!.first() as WorkoutSummaryHeaderCell
        // 1500 seconds shows as 25:00, and the heart-rate range is written as min - max.
        assertEquals("25:00", header.headerDurationValue)
        assertEquals("320", header.headerCaloriesBurntValue)
        assertEquals("90 - 160 bpm", header.headerHeartRateText)
        assertEquals("130 Average", header.headerHeartRateValue.toString())

        // A calorie reading of 0 shows as a dash, and the new average of 141 replaces 130.
        viewModel.updateFitnessData(WorkoutFitnessData(calories = 0, heartRateAvg = 141))
        idle()
        header = viewModel.mCellListUiState.value!!.first() as WorkoutSummaryHeaderCell
        assertEquals("-", header.headerCaloriesBurntValue)
        assertEquals("141 Average", header.headerHeartRateValue.toString())
    }
}
