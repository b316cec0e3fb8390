package com.seltafen.fitness.ui.home

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLogWorkoutBinding
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.workout.MarkCompleteViewModel
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogWorkoutTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLogWorkoutSheetListsTheTrainersTypesOtherLastAndOpensTheFormForThePickedOne() {
        FirebaseFirestore.getInstance().document("user_profiles/northside-fit:ava")
            .update("endDate", DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), 20)))
        listOf(UserRepository, TrainerRepository, PlanRepository).forEach { it.removeAllObservers() }
        UserRepository.getCurrent()
        idle()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        val activity = controller.get()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.fl_content) as HomePagerFragment
        pager.onQuickActionClicked(QuickActionType.ManualWorkout, null)
        idle()

        val sheet = pager.childFragmentManager.findFragmentByTag(LogWorkoutFragment::class.java.name) as LogWorkoutFragment
        val rows = (sheet._binding as FragmentLogWorkoutBinding).rvLogWorkout
        assertEquals(listOf("Running", "Yoga", "Other"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() })
        rows.getChildAt(0).performClick()
        idle()

        val form = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as WorkoutMarkCompleteNFragment
        val workout = ViewModelProvider(form).get(MarkCompleteViewModel::class.java).getMarkCompleteWorkout()!!
        assertEquals(listOf("o-run", "Running", "manual", "explore"), listOf(workout.id, workout.name, workout.type, workout.source))
        controller.pause().stop().destroy()
        idle()
    }
}
