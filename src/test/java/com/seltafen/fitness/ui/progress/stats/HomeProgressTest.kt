package com.seltafen.fitness.ui.progress.stats

import com.seltafen.fitness.AppTestBase
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentExerciseProgressionDetailBinding
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.progress.progression.ExerciseProgressionDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeProgressTest : AppTestBase() {

    @Test
    fun theProgressTabOpensAnExercisesGraphAndLogs() {
        store.document("plans/plan-ava/aggregate/exercise").set(
            mapOf("squat" to mapOf("name" to "Squat", "repsAndWeight" to mapOf(
                "20240101" to mapOf("value1" to 6.0, "value2" to 60.0),
                "20240108" to mapOf("value1" to 5.0, "value2" to 70.0)
            )))
        )
        val controller = open(HomeActivity::class.java)
        val activity = controller.get()
        idle()
        activity.navigateToTab(HomeTabType.Progress)
        idle()

        val progress = activity.supportFragmentManager.fragments.filterIsInstance<HomeProgressPagerFragment>().single()
        val rows = progress.requireView().findViewById<RecyclerView>(R.id.rvListCells)!!
        // the trainer's tracked measurements by their names, then the logged exercises
        assertEquals(listOf("Weight", "Waist", "Squat"), (0 until 3).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvLogDate)!!.text.toString() })
        rows.getChildAt(2).performClick()
        idle()

        val detail = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as ExerciseProgressionDetailFragment
        val binding = detail._binding as FragmentExerciseProgressionDetailBinding
        assertEquals(2, binding.rvLogs.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, binding.combinedChart.visibility)
    }
}
