/*
 * Renders a challenge detail screen as a RecyclerView list of Cell items, each drawn by whichever
 * registered delegate accepts it. The OnCellSelectListener given to the constructor is shared by
 * the interactive delegates, so selections from those rows reach one owner. New content arrives
 * through updateItems, which swaps the whole list.
 */
package com.seltafen.fitness.leaderboard.adapter

import com.seltafen.fitness.common.adapterDelegates.detailDescriptionDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageCircularMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTagsDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTitleDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.common.adapterDelegates.infoCardDelegate
import com.seltafen.fitness.common.adapterDelegates.scheduleWorkoutHeaderDelegate
import com.seltafen.fitness.explore.delegate.scheduleWorkoutInfoDelegate
import com.seltafen.fitness.groupClasses.delegate.gcDetailsStepsDelegate
import com.seltafen.fitness.home.common.ProgramProgressCardDelegate
import com.seltafen.fitness.leaderboard.delegate.detailCardActionDelegate
import com.seltafen.fitness.leaderboard.delegate.detailCardDualActionDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class ChallengeDetailAdapter(val onCellSelectListener: OnCellSelectListener) :
    ListDelegationAdapter<List<Cell>>() {

    /**
     * The delegate manager asks delegates in registration order and the first that accepts an item
     * wins, so a broader delegate placed earlier would hide a later one; a cell that no delegate
     * accepts makes the manager throw.
     */
    init {
        delegatesManager
            .addDelegate(headerOffsetDelegate())
            .addDelegate(detailTitleDelegate(true))
            .addDelegate(detailTagsDelegate())
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(detailImageMetaDelegate())
            .addDelegate(detailImageCircularMetaDelegate())
            .addDelegate(detailCardActionDelegate(onCellSelectListener))
            .addDelegate(detailCardDualActionDelegate(onCellSelectListener))
            .addDelegate(scheduleWorkoutHeaderDelegate())
            .addDelegate(scheduleWorkoutInfoDelegate(onCellSelectListener::onCellSelected))
            .addDelegate(gcDetailsStepsDelegate())
            .addDelegate(ProgramProgressCardDelegate(onCellSelectListener))
            .addDelegate(infoCardDelegate(onCellSelectListener))
    }

    fun updateItems(list: List<Cell>) {
        this.setItems(list)
        notifyDataSetChanged()
    }
}
