package com.seltafen.fitness.ui.progress.stats

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentExerciseProgressionDetailBinding
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.progress.progression.ExerciseProgressionDetailFragment
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeProgressTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theProgressTabOpensAnExercisesGraphAndLogs() {
        FirebaseFirestore.getInstance().document("plans/plan-ava/aggregate/exercise").set(
            mapOf("squat" to mapOf("name" to "Squat", "repsAndWeight" to mapOf(
                "20240101" to mapOf("value1" to 6.0, "value2" to 60.0),
                "20240108" to mapOf("value1" to 5.0, "value2" to 70.0)
            )))
        )
        listOf(UserRepository, TrainerRepository, PlanRepository, AggregateRepository).forEach { it.removeAllObservers() }
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        idle()
        activity.navigateToTab(HomeTabType.Progress)
        idle()

        val progress = activity.supportFragmentManager.fragments.filterIsInstance<HomeProgressPagerFragment>().single()
        val rows = progress.requireView().findViewById<RecyclerView>(R.id.rvListCells)!!
        assertEquals("Squat", rows.getChildAt(0).findViewById<TextView>(R.id.tvLogDate)!!.text.toString())
        rows.getChildAt(0).performClick()
        idle()

        val detail = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as ExerciseProgressionDetailFragment
        val binding = detail._binding as FragmentExerciseProgressionDetailBinding
        assertEquals(2, binding.rvLogs.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, binding.combinedChart.visibility)
        controller.pause().stop().destroy()
        idle()
    }
}
