/*
 * Covers marking a workout complete. setUp loads the user and fills a view model with a workout, a
 * morning start time and a 30-minute duration. Each test then enters more values and calls
 * validateWorkoutComplete. A valid entry must raise the finished event and write the day-wise
 * document. A refused one must raise a validation message and write nothing.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutPassableBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.util.Calendar

class MarkCompleteViewModelTest : AppTestBase() {

    private lateinit var viewModel: MarkCompleteViewModel

    @Before
    fun setUp() {
        UserRepository.getCurrent()
        idle()
        val bundle = WorkoutPassableBundle("wo-legs", "20240105", woType = "workout",
            baseWorkout = Workout(id = "wo-legs", name = "Leg day"))
        viewModel = GlobalContext.get().get()
        viewModel.setMarkCompleteWorkout(bundle.workout)
        viewModel.setUp(bundle)
        // Calendar months start at 0, so 0 is January. Seconds and milliseconds keep the current
        // time's values because set() leaves them unchanged.
        viewModel.setSelectedStartDate(Calendar.getInstance().apply { set(2024, 0, 5, 7, 30) }.time)
        // 1800 seconds is 30 minutes, which the first test expects stored as 1800L.
        viewModel.updateSelectedDuration(1800)
    }

    @Test
    fun aWorkoutMarkedCompleteIsStoredWithWhatWasEntered() {
        viewModel.setCaloriesState(250)
        viewModel.setMinHrState(90)
        viewModel.setMaxHrState(150)
        viewModel.setAvgHrState(120)
        viewModel.setNoteFeedback("Heavy squats")

        viewModel.validateWorkoutComplete(4, "schedule", "workout", null, null)
        idle()

        assertEquals(true, viewModel.mMarkCompleteFinished.value?.peekContent())
        val wrap = WorkoutDayWiseRepository.localCopy!!
        // The id starts with the day id, the workout id and the type. The rest varies, so only the
        // prefix is checked.
        assertTrue(wrap.id.startsWith("20240105:wo-legs:workout:"))
        val stored = store.document(wrap.remotePath).get().result.data!!
        // Whole numbers come back from the store as Long, hence 250L and 1800L.
        assertEquals(250L, stored["cals"])
        assertEquals(1800L, stored["duration"])
        assertEquals(true, stored["is_complete"])
        assertEquals("Heavy squats", stored["notes"])
    }

    @Test
    fun anAverageHeartRateWithoutAMaximumIsRefusedAndNothingIsStored() {
        viewModel.setAvgHrState(120)

        viewModel.validateWorkoutComplete(4, "schedule", "workout", null, null)
        idle()

        // The message is the average and maximum heart-rate keys joined without a separator.
        assertEquals("session_avg_heart_ratesession_max_heart_rate", viewModel.validationUiState.value?.peekContent())
        assertNull(viewModel.mMarkCompleteFinished.value)
        // localCopy stays null, showing that no day-wise document was written.
        assertNull(WorkoutDayWiseRepository.localCopy)
    }
}
