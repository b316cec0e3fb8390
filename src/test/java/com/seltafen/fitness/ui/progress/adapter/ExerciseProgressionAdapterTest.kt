/*
 * Tests ExerciseProgressionAdapter with an exercise card and an empty-state row in a real
 * RecyclerView. The card must show the exercise's latest best value, its change and the days
 * between its logs. Each control must reach the right callback: add, bookmark and tile taps go to
 * ExerciseInteractionListener, and the empty row goes to OnCellSelectListener.
 */
package com.seltafen.fitness.ui.progress.adapter

import com.seltafen.fitness.AppTestBase
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.progress.cell.ProgressionEmptyCell
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseValueModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.repository.data.ExerciseMax
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExerciseProgressionAdapterTest : AppTestBase() {

    @Test
    fun anExercisesCardShowsItsLatestBestAndChangeAndItsButtonsReachTheListener() {
        // The squat has two "reps" logs, 8.0 on 20240101 and 12.0 on 20240111, so its latest is
        // 12, its change is 12 - 8 = 4, and the logs are 10 days apart.
        val squat = ProgressionExerciseCell(
            ProgressionExerciseModel(
                "exercises/squat", "Squat", "reps",
                hashMapOf("reps" to ProgressionExerciseValueModel("20240101" to ExerciseMax(value1 = 8.0), "20240111" to ExerciseMax(value1 = 12.0))),
                false
            )
        )
        // Each callback appends a label, so the final list also checks the order in which taps
        // reached the listeners.
        val actions = mutableListOf<String>()
        val adapter = ExerciseProgressionAdapter(object : ExerciseProgressionAdapter.ExerciseInteractionListener {
            override fun onBookmarkClicked(exercise: ProgressionExerciseCell) { actions.add("bookmark ${exercise.exercise.exName}") }
            override fun onTileClicked(exercise: ProgressionExerciseCell, selectedType: String?) { actions.add("open $selectedType") }
            override fun onAddClicked(exercise: ProgressionExerciseCell) { actions.add("add ${exercise.exercise.exName}") }
        }, object : OnCellSelectListener {
            override fun onCellSelected(cell: Cell) { actions.add("empty") }
        })
        val activity = open(AppCompatActivity::class.java).get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 4000) })
        list.adapter = adapter
        adapter.setData(listOf(squat, ProgressionEmptyCell("No exercises logged yet", null)))
        // Measuring and laying out by hand creates both rows before getChildAt reads them.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        idle()

        val card = list.getChildAt(0)
        fun text(id: Int) = card.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Squat", text(R.id.tv_title))
        assertTrue(text(R.id.tv_value), text(R.id.tv_value).startsWith("12"))
        assertTrue(text(R.id.tv_change_value), text(R.id.tv_change_value).startsWith("4"))
        assertEquals("in 10 days", text(R.id.tv_duration))
        card.findViewById<android.view.View>(R.id.ivAdd)!!.performClick()
        card.findViewById<android.view.View>(R.id.ivBookmark)!!.performClick()
        // Tapping the card body reports the tile with the exercise's value type, "reps".
        card.performClick()
        list.getChildAt(1).performClick()
        assertEquals(listOf("add Squat", "bookmark Squat", "open reps", "empty"), actions)
    }
}
