/*
 * Shows a workout's cells in a RecyclerView list, with each kind of cell drawn by its own delegate
 * and list changes worked out by an item diff. Construction wires every delegate with the shared
 * workout theme, the structural-mode flag and whichever listeners it needs. After that, callers
 * only push complete lists through updateList. The adapter then diffs each new list against the
 * current one and dispatches the resulting updates. No mutable state is kept beyond the list the
 * differ holds.
 */
package com.seltafen.fitness.ui.workout

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardExerciseDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardFooterDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardSeperatorDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailExerciseSeparatorDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailUserRepsCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailsUserRepsDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutSegmentHeaderDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * The isStructuralMode flag and the callbacks are used only in init, where they are handed to the
 * delegates. They are fixed for the adapter's lifetime, so a mode change needs a new adapter.
 */
class AdvanceModeAdapter(
    isStructuralMode: Boolean,
    onCellSelectListener: OnCellSelectListener,
    onAltClicked: ((WorkoutDetailCardExerciseCell) -> Unit)? = null,
    onAdvanceModeOptions: OnAdvanceModeOptions,
    diffCallback: DiffUtil.ItemCallback<Cell> = AdvanceModeDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    /**
     * Registration must happen before the first bind, because a cell type that no registered
     * delegate accepts has no view type to render with.
     */
    init {
        delegatesManager.addDelegate(WorkoutSegmentHeaderDelegate(Theme.workoutTheme))
            .addDelegate(
                WorkoutDetailCardHeaderDelegate(
                    Theme.workoutTheme,
                    isStructuralMode,
                    onAdvanceModeOptions
                )
            )
            .addDelegate(
                WorkoutDetailCardFooterDelegate(
                    Theme.workoutTheme,
                    isStructuralMode,
                    onCellSelectListener
                )
            )
            .addDelegate(
                WorkoutDetailCardExerciseDelegate(
                    Theme.workoutTheme,
                    isStructuralMode,
                    onCellSelectListener,
                    onAltClicked
                )
            )
            .addDelegate(
                WorkoutDetailExerciseSeparatorDelegate(
                    Theme.workoutTheme,
                    isStructuralMode
                )
            )
            .addDelegate(
                WorkoutDetailCardSeperatorDelegate(
                    Theme.workoutTheme,
                    isStructuralMode
                )
            )
            .addDelegate(
                WorkoutDetailUserRepsCardHeaderDelegate(
                    Theme.workoutTheme,
                    isStructuralMode
                )
            )
            .addDelegate(
                WorkoutDetailsUserRepsDelegate(
                    Theme.workoutTheme,
                    isStructuralMode,
                    onCellSelectListener,
                    onAdvanceModeOptions
                )
            )
    }

    /**
     * Replaces the whole displayed list; the differ computes the changes off the main thread
     * before applying them.
     */
    fun updateList(list: List<Cell>) {
        // AsyncListDiffer skips the update when it receives the same list instance it already
        // holds. Copying means a caller that mutates and resubmits one list still gets diffed. It
        // also means later edits to the caller's list cannot alter the adapter's copy.
        setItems(list.toList())
    }

    /**
     * Both checks use equals. Whenever an edited cell stops being equal to its old value, DiffUtil
     * reports a removal plus an insertion rather than an in-place change.
     */
    class AdvanceModeDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return oldItem == newItem
        }

        /**
         * DiffUtil only calls this for pairs that areItemsTheSame already matched, so here it
         * always returns true.
         */
        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return oldItem == newItem
        }

    }
}
