/*
 * Builds the workout detail screen's RecyclerView adapter by registering one delegate per kind of
 * cell, such as the header, stats, exercise cards, cardio sections, user reps and alternate tabs.
 * AsyncListDifferDelegationAdapter asks each delegate in turn whether it accepts a cell and diffs
 * new lists off the main thread. Callbacks given to the constructor are passed to the delegates
 * that raise them, so taps on tabs, headers, exercises and alternates reach the caller. The first
 * list is set at construction, later lists go through updateList, and updateHeader refreshes
 * header download progress in place through a payload.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailHeaderCell
import com.seltafen.fitness.support.utils.AdapterUpdateTypes
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.workout.WorkoutAltTabsDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.WorkoutBannerDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioDetailDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioDurationDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioFooterDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioHeartRateDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.ManualWorkoutHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.OnTabSelectListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardExerciseDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardFooterDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardSeperatorDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailExerciseSeparatorDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailUserRepsCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailsUserRepsDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutSegmentHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutStatsDelegate
import com.seltafen.fitness.views.FDTab
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class WorkoutDetailAdapter(
    modelList: List<Cell>,
    onCellSelectListener: OnCellSelectListener,
    listener: OnTabSelectListener,
    headerListener: OnHeaderInteraction? = null,
    onAltTabClicked: ((FDTab) -> Unit)? = null,
    onAltClicked: ((WorkoutDetailCardExerciseCell) -> Unit)? = null,
    diffCallback: DiffUtil.ItemCallback<Cell> = WorkoutDetailDiffCallback(),
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    /**
     * Both checks use equals, so a cell whose data changes is seen as a new item. DiffUtil then
     * removes and reinserts it instead of issuing a change, and this diff sends no payload to the
     * delegates.
     */
    class WorkoutDetailDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(
            oldItem: Cell,
            newItem: Cell
        ): Boolean {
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
        // Registration order sets each delegate's view type number. When more than one delegate's
        // isForViewType accepts a cell, the one added earlier wins.
        delegatesManager.addDelegate(headerOffsetDelegate())
                .addDelegate(WorkoutDetailHeaderDelegate(headerListener))
                .addDelegate(WorkoutStatsDelegate(listener))
                .addDelegate(WorkoutBannerDelegate())
                .addDelegate(WorkoutDetailCardHeaderDelegate())
                .addDelegate(WorkoutDetailCardFooterDelegate())
                .addDelegate(
                    WorkoutDetailCardExerciseDelegate(
                        Theme.style,
                        false,
                        onCellSelectListener,
                        onAltClicked
                    )
                )
                .addDelegate(WorkoutDetailExerciseSeparatorDelegate())
                .addDelegate(WorkoutDetailCardSeperatorDelegate())
                .addDelegate(WorkoutSegmentHeaderDelegate())
                .addDelegate(CardioHeaderDelegate())
                .addDelegate(CardioCardHeaderDelegate())
                .addDelegate(ManualWorkoutHeaderDelegate(listener))
                .addDelegate(CardioDetailDelegate())
                .addDelegate(CardioHeartRateDelegate())
                .addDelegate(CardioFooterDelegate())
                .addDelegate(WorkoutDetailUserRepsCardHeaderDelegate())
                .addDelegate(WorkoutDetailsUserRepsDelegate(Theme.style, false, onCellSelectListener))
                .addDelegate(CardioDurationDelegate())
                .addDelegate(WorkoutAltTabsDelegate(onAltTabClicked))
        // The differ's list is still empty at this point, so this first list is shown at once
        // without a background diff.
        items = modelList
    }

    fun updateList(list: List<Cell>) {
        // toList gives the differ a list separate from the caller's for two or more cells. This
        // means later changes to the caller's list cannot alter the differ's copy, and
        // resubmitting the same instance is not skipped by the differ's reference check.
        items = list.toList()
    }

    fun updateHeader(cell: WorkoutDetailHeaderCell) {
        // Only the first header cell in the differ's current list is found. If there is none, the
        // index is -1 and nothing is notified.
        val index = items.indexOfFirst { it is WorkoutDetailHeaderCell }
        if (index != -1) {
            // With this payload the header delegate can update just the download progress instead
            // of rebinding the whole row.
            notifyItemChanged(index, AdapterUpdateTypes.WORKOUT_HEADER_DL_PROGRESS_UPDATE)
        }
    }

    /**
     * Implemented by the caller and handed to WorkoutDetailHeaderDelegate, which passes the header
     * cell for each download action: start, delete and stop.
     */
    interface OnHeaderInteraction {
        fun onDownloadClicked(cell: WorkoutDetailHeaderCell)
        fun onDownloadDeleteClicked(cell: WorkoutDetailHeaderCell)
        fun onDownloadStopClicked(cell: WorkoutDetailHeaderCell)
    }
}
