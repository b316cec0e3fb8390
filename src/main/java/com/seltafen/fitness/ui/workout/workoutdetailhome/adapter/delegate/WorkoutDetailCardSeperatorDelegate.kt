/*
 * Renders a plain vertical gap between workout detail cards as one RecyclerView row type. The
 * delegate claims WorkoutDetailCardSeperatorCell items and inflates the separator layout. Each
 * bind resizes the separator view to a height taken from the cell.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardSeperatorBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class WorkoutDetailCardSeperatorDelegate(
    val theme: Theme.Style = Theme.style,
    val isStructuralMode: Boolean = false
) :
    AbsListItemAdapterDelegate<WorkoutDetailCardSeperatorCell, Cell, WorkoutDetailCardSeperatorDelegate.WorkoutDetailCardSeperatorViewHolder>() {

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean {
        return item is WorkoutDetailCardSeperatorCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardSeperatorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.workout_detail_card_seperator, parent, false)
        // The holder receives only the theme; bind reads nothing but the height.
        return WorkoutDetailCardSeperatorViewHolder(view, theme)
    }

    override fun onBindViewHolder(
        item: WorkoutDetailCardSeperatorCell,
        holder: WorkoutDetailCardSeperatorViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cell's height is passed as a dimension resource id, not as a pixel value.
        holder.bind(item.height)
    }


    class WorkoutDetailCardSeperatorViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val workoutDetailCardSeperatorBinding: WorkoutDetailCardSeperatorBinding = WorkoutDetailCardSeperatorBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * getDimensionPixelSize converts the dimension to whole pixels for the current screen
         * density. For an id that does not name a dimension, it throws
         * Resources.NotFoundException. The height is written to the existing layout params on each
         * bind so a reused row takes the new cell's height.
         */
        fun bind(dimenRes: Int) {
            workoutDetailCardSeperatorBinding.vCardSeparator.layoutParams.height =
                itemView.resources.getDimensionPixelSize(dimenRes)
        }
    }
}
