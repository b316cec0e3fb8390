/*
 * Shows a list of cells as two text columns in one row layout, taking each column's text from the
 * cell's type. It keeps its own copy of the list plus an empty text. When the list is empty it
 * reports a single row, which binds with no cell and shows that text. Tapping a row passes its
 * cell to the listener; the placeholder row ignores taps.
 */
package com.seltafen.fitness.ui.progress.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.models.ProfileQuestionnaireItemCell
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.fitness.modules.progress.cell.StatsExerciseCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.progress.stats.StatsDetailFragment
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.localUnit

/**
 * Two-column rows: the log of a progress graph (date and value), exercises (name and type),
 * measurements (name and unit), stats (name) or
 * answered questions (question and answers); one row with the empty text when there are none.
 */
class DetailLogListAdapter(private val listener: CellListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CellListener {
        fun onCellClick(cell: Cell)
    }

    /**
     * Refilled only by setData, which clears it first.
     */
    private val items = mutableListOf<Cell>()
    private var emptyText = ""

    /**
     * emptyText fills the placeholder row and any question rows that have no answers.
     */
    fun setData(list: List<Cell>, emptyText: String) {
        items.clear()
        items.addAll(list)
        this.emptyText = emptyText
        notifyDataSetChanged()
    }

    /**
     * An empty list reports 1 row so the placeholder shows; 3 items report 3.
     */
    override fun getItemCount() = if (items.isEmpty()) 1 else items.size

    /**
     * Every row uses the same layout, and views are looked up on each bind rather than cached in
     * the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_detail_log, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // requireViewById throws if the layout lacks either id.
        val date = ViewCompat.requireViewById<TextView>(view, R.id.tvLogDate)
        val value = ViewCompat.requireViewById<TextView>(view, R.id.tvLogValue)
        date.setTextColor(Colors.fg.primary)
        value.setTextColor(Colors.fg.primary)
        // Null only for the placeholder row, which is position 0 of an empty list.
        val cell = items.getOrNull(position)
        // For any other non-null cell, statOf's result supplies a string resource in its second
        // element. No match, or no cell, falls back to emptyText.
        date.text = when (cell) {
            is StatsExerciseCell -> cell.date
            is GraphLogCell -> cell.date
            is ProgressionExerciseCell -> cell.exercise.exName
            is ProgressionMeasurementModel -> cell.name
            is ProfileQuestionnaireItemCell -> cell.title
            else -> cell?.let { StatsDetailFragment.statOf(it) }?.let { view.context.getString(it.second) } ?: emptyText
        }
        // An exercise type "weight" shows "Weight". Answers ["A", "B"] show "A, B", and no answers
        // show emptyText. Unmatched cells leave the column blank.
        value.text = when (cell) {
            is StatsExerciseCell -> cell.value
            is GraphLogCell -> cell.value
            is ProgressionExerciseCell -> cell.exercise.type.replaceFirstChar { it.uppercase() }
            is ProgressionMeasurementModel -> localUnit(cell.unitType)
            is ProfileQuestionnaireItemCell -> cell.answers.joinToString(", ").ifEmpty { emptyText }
            else -> ""
        }
        // Re-set on every bind so it captures the row's current cell.
        view.setOnClickListener { cell?.let { listener.onCellClick(it) } }
    }
}
