/*
 * Shows the rows for editing one exercise's logged sets: an add-set row, per-set edit rows, a
 * title, notes and a save row. Each row is handled by an adapter delegate that forwards user
 * actions to the callback it was given. New lists are diffed by AsyncListDifferDelegationAdapter
 * using RepWeightEditDiffCallback unless another callback is passed.
 */
package com.seltafen.fitness.ui.workout

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.profile.SaveListener
import com.seltafen.fitness.profile.SaveTracksDelegate
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.ExNotesDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.OnAddSetClickListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.RepWeightTitleDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.UserRepsAddDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.UserRepsEditDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class RepWeightEditAdapter(
    listener: OnAddSetClickListener,
    saveListener: SaveListener,
    onAltChangeDefault: (newCell: Cell) -> Unit,
    onAltChangePerSet: (newCell: Cell) -> Unit,
    onLogValueChange: (newCell: Cell) -> Unit,
    onNotesChange: (notes: String) -> Unit,
    onSetDelete: (Cell) -> Unit,
    diffCallback: DiffUtil.ItemCallback<Cell> = RepWeightEditDiffCallback()
) :
    AsyncListDifferDelegationAdapter<Cell>(diffCallback) {


    init {
        // onAltChangePerSet, onLogValueChange and onSetDelete all go to the set edit rows, while
        // onAltChangeDefault goes to the title row.
        delegatesManager.addDelegate(UserRepsAddDelegate(listener)).addDelegate(
            UserRepsEditDelegate(
                onAltChangePerSet,
                onLogValueChange,
                onSetDelete
            )
        ).addDelegate(RepWeightTitleDelegate(onAltChangeDefault))
            .addDelegate(ExNotesDelegate(onNotesChange)).addDelegate(SaveTracksDelegate(saveListener))
    }

    fun submit(list: List<Cell>) {
        // Copying gives the differ a new list instance, because AsyncListDiffer ignores a submit
        // of the list it already holds. It also keeps later changes to the caller's list from
        // reaching the items shown.
        items = list.toList()
    }

    class RepWeightEditDiffCallback : DiffUtil.ItemCallback<Cell>() {
        /**
         * Both checks use plain equality and log each comparison through dump. As a result, a cell
         * whose content changed counts as a different item and is removed and re-inserted rather
         * than rebound in place.
         */
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            ("areItemsTheSame " + oldItem + " " + newItem + " " + (oldItem == newItem)).dump()
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {

            ("areContentsTheSame " + oldItem + " " + newItem + " " + (oldItem == newItem)).dump()

            return oldItem == newItem
        }
    }
}
