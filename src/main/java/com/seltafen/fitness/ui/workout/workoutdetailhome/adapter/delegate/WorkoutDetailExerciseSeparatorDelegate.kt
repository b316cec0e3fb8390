/*
 * Renders the gap between exercises inside a workout detail card. It can show a notes line and a
 * vertical connector bar. The delegate claims WorkoutDetailExerciseSeparatorCell items and
 * inflates the exercise separator layout. It passes only the cell's notes and line flag to the
 * holder, which recolours the bar for the theme and sets both views' visibility and the notes text
 * on each bind.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailExerciseSeperatorBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.toggleVisibility
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class WorkoutDetailExerciseSeparatorDelegate(
    val theme: Theme.Style = Theme.style,
    val isStructuralMode: Boolean = false
) : AbsListItemAdapterDelegate<WorkoutDetailExerciseSeparatorCell, Cell, WorkoutDetailExerciseSeparatorDelegate.WorkoutDetailExerciseSeparatorViewHolder>() {

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean {
        return item is WorkoutDetailExerciseSeparatorCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailExerciseSeparatorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.workout_detail_exercise_seperator, parent, false)
        // The holder keeps the delegate's theme so the bar colour follows it. The structural-mode
        // flag is not passed on.
        return WorkoutDetailExerciseSeparatorViewHolder(view, theme)
    }

    override fun onBindViewHolder(
        item: WorkoutDetailExerciseSeparatorCell,
        holder: WorkoutDetailExerciseSeparatorViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, and only these two fields of the cell reach the view.
        holder.bind(item.notes, item.showVerticalLine)
    }

    class WorkoutDetailExerciseSeparatorViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val workoutDetailExerciseSeperatorBinding: WorkoutDetailExerciseSeperatorBinding = WorkoutDetailExerciseSeperatorBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is set on every call so a recycled row does not keep the previous cell's notes
         * or bar state.
         */
        fun bind(notes: String?, showVerticalLine: Boolean) {

            workoutDetailExerciseSeperatorBinding.vVerticalBar.setBackgroundColor(
                Colors.connectorLine(
                    theme
                )
            )

            // Null and empty notes both count as absent. The resulting condition is given to
            // toggleVisibility for the text view.
            workoutDetailExerciseSeperatorBinding.tvExerciseSeparator.toggleVisibility(
                (notes != null && notes.isNotEmpty())
            )
            // The bar's visibility comes only from the cell's flag, independent of whether notes
            // exist. Rows with and without notes can therefore both show or hide the line.
            workoutDetailExerciseSeperatorBinding.vVerticalBar.toggleVisibility(showVerticalLine)
            // The notes are passed through even when null or empty. This keeps the hidden view's
            // text from a previous bind from being left in place.
            workoutDetailExerciseSeperatorBinding.tvExerciseSeparator.setContents(
                TextContent(
                    notes,
                    Appearance.detail.body,
                    Colors.fg.gray(theme)
                )
            )

        }
    }
}
