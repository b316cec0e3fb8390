/*
 * Shows alternate exercise cells in a RecyclerView, with each list given to submit diffed on a
 * background thread by AsyncListDifferDelegationAdapter. Only WorkoutDetailCardExerciseDelegate is
 * registered, so a submitted cell it does not accept has no delegate to render it.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardExerciseDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class AlternateExercisesAdapter(
    onCellSelectListener: OnCellSelectListener,
    onInfoClick: (WorkoutDetailCardExerciseCell) -> Unit,
    diffCallback: DiffUtil.ItemCallback<Cell> = AlternateExerciseDiffCallback(),
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    class AlternateExerciseDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(
            oldItem: Cell,
            newItem: Cell
        ): Boolean {
            // Both checks use equals, so a cell whose data changes counts as a different item, and
            // DiffUtil removes and reinserts it rather than updating it in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: Cell,
            newItem: Cell
        ): Boolean {
            return oldItem == newItem
        }
    }

    init {
        delegatesManager.addDelegate(
            WorkoutDetailCardExerciseDelegate(
                Theme.style, false, onCellSelectListener, null, onInfoClick
            )
        )
    }

    fun submit(list: List<Cell>) {
        // The differ keeps the new list only if it is a different instance from the current one.
        items = list
    }
}
