/*
 * Robolectric tests of progress screens reached from the home dashboard. openAsMember makes the
 * user a member before opening home. One test logs a glass of water from the dashboard's water
 * card and reads it back in the Progress tab's water stats. The other opens a weighted exercise's
 * graph from the Progress tab and edits its latest log. That edit must be written back into the
 * exercise aggregate document.
 */
package com.seltafen.fitness.ui.progress.stats

import com.seltafen.fitness.AppTestBase
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentExerciseProgressionDetailBinding
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.progress.progression.ExerciseLogFragment
import com.seltafen.fitness.ui.progress.progression.ExerciseProgressionDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class HomeProgressTest : AppTestBase() {

    /** Ava's plan starts today and is paid until day 28; the launcher opens on her dashboard. */
    private fun openAsMember(): HomeActivity {
        becomeMember()
        return openHome()
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun theWaterDrunkTodayShowsInTheWaterStatsDetail() {
        val activity = openAsMember()
        // a glass from the dashboard's water card
        val pager = activity.supportFragmentManager.findFragmentById(R.id.fl_content) as HomePagerFragment
        // The water card reads 0 ml drunk of a 2500 ml goal before the glass is added.
        tap(pager.requireView(), "0 / 2500 ml")
        val water = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!.requireView()
        // One tap on the wave view adds a glass, and the wait holds until the first text reads
        // 250.
        water.findViewById<View>(R.id.wave_loading_view)!!.performClick()
        waitFor { texts(water)[0] == "250" }
        // Going back closes the water overlay so the bottom navigation is used from the dashboard.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        tap(activity.findViewById(R.id.bnv_navigation)!!, "Progress")
        val rows = activity.findViewById<RecyclerView>(R.id.rvListCells)!!.rows()
        rows.single { texts(it) == listOf("Water") }.performClick()
        idle()
        val detail = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as StatsDetailFragment
        val binding = detail._binding!!
        waitFor { binding.tvTotalValue.text.isNotEmpty() }
        assertEquals("Water", binding.tvTitle.text.toString())
        // The single log row is today's date, formatted from the yyyyMMdd id to dd MMM yyyy, and
        // 250 ml.
        assertEquals(listOf(DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", DateHelper.getTodayId()), "250 ml"), texts(binding.rvLogs.rows().single()))
        // The total agrees with 250 ml spread over 7 days: 250 / 7 = 35.71, shown as 35.7.
        assertEquals("35.7 ml", binding.tvTotalValue.text.toString())
    }

    @Test
    fun theProgressTabOpensAWeightedExercisesGraphAndItsLogIsEdited() {
        // a goblet squat logged with weight, stored as the live workout and the log form write it
        val aggregate = store.document("plans/plan-ava/aggregate/exercise")
        // The aggregate is keyed by exercise id, holding its name and, under reps_w_weight, one
        // map per yyyyMMdd date with value1 and value2.
        aggregate.set(
            mapOf("ex-squat" to mapOf("name" to "Goblet squat", "reps_w_weight" to mapOf(
                "20240101" to mapOf("value1" to 10.0, "value2" to 14.0),
                "20240108" to mapOf("value1" to 10.0, "value2" to 16.0)
            )))
        )
        val activity = openAsMember()
        tap(activity.findViewById(R.id.bnv_navigation)!!, "Progress")

        val progress = activity.supportFragmentManager.fragments.filterIsInstance<HomeProgressPagerFragment>().single()
        val rows = progress.requireView().findViewById<RecyclerView>(R.id.rvListCells)!!
        // the trainer's tracked measurements by their names, then the logged exercises
        assertEquals(listOf("Weight", "Waist", "Body fat", "Goblet squat"), (0 until 4).map { texts(rows.getChildAt(it)).first() })
        // The exercise row's second text reads "Weight".
        assertEquals("Weight", texts(rows.getChildAt(3))[1])
        rows.getChildAt(3).performClick()
        idle()

        val detail = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as ExerciseProgressionDetailFragment
        val binding = detail._binding as FragmentExerciseProgressionDetailBinding
        assertEquals(2, binding.rvLogs.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, binding.combinedChart.visibility)

        // the latest log's weight is changed in its form
        binding.rvLogs.rows()[0].performClick()
        idle()
        val form = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as ExerciseLogFragment
        // The direct children of every form row are flattened, and the second visible EditText is
        // the weight field.
        val weight = form.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.rows()
            .flatMap { row -> (0 until (row as android.view.ViewGroup).childCount).map { row.getChildAt(it) } }
            .filterIsInstance<EditText>().filter { it.isShown }[1]
        weight.setText("18")
        form.requireView().findViewById<android.view.View>(R.id.btnAction)!!.performClick()
        // The save closes the form, so waiting for the overlay to change waits for the write.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) !is ExerciseLogFragment }

        @Suppress("UNCHECKED_CAST")
        val squat = aggregate.get().result.data!!["ex-squat"] as Map<String, Map<String, Map<String, Any>>>
        // Only the edited log's value2 changed, from 16.0 to 18.0, and the exercise keeps its
        // name.
        assertEquals(18.0, squat.getValue("reps_w_weight").getValue("20240108")["value2"])
        assertEquals("Goblet squat", squat["name"])
    }
}
