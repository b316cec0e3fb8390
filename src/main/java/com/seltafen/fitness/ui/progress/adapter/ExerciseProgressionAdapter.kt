/*
 * Renders progression cells by letting each registered delegate claim the items of its type:
 * exercise rows, an empty-state card and an info card. Exercise row actions reach the
 * ExerciseInteractionListener given at construction, while the two cards share the nullable select
 * listener.
 */
package com.seltafen.fitness.ui.progress.adapter

import com.seltafen.fitness.common.adapterDelegates.infoCardDelegate
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.progress.adapter.delegate.exerciseProgressionDelegate
import com.seltafen.fitness.ui.progress.adapter.delegate.progressionEmptyCardDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class ExerciseProgressionAdapter(
    interactionListener: ExerciseInteractionListener,
    onCellSelectListener: OnCellSelectListener?,
    isHorizontal:Boolean = false
) : ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager
            .addDelegate(exerciseProgressionDelegate(isHorizontal, interactionListener))
            .addDelegate(progressionEmptyCardDelegate(onCellSelectListener))
            .addDelegate(infoCardDelegate(onCellSelectListener))
    }

    /**
     * Replaces the whole list and rebinds every row; nothing is diffed, so callers pass the full
     * list each time.
     */
    fun setData(modelList: List<Cell>) {
        setItems(modelList)
        notifyDataSetChanged()
    }

    /**
     * Bookmark, tile and add taps on an exercise row; selectedType may be null.
     */
    interface ExerciseInteractionListener {
        fun onBookmarkClicked(exercise: ProgressionExerciseCell)
        fun onTileClicked(exercise: ProgressionExerciseCell, selectedType: String?)
        fun onAddClicked(exercise: ProgressionExerciseCell)
    }
}
