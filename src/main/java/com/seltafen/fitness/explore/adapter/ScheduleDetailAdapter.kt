/*
 * Renders a schedule detail page by routing each Cell to its delegate, from banner, title and meta
 * rows to workout and meal entries, info cards and an optional program progress card. One
 * ScheduleDetailInteractionListener receives events from the exit, made-by, workout and meal
 * delegates. The nullable OnCellSelectListener feeds the info card and progress card delegates.
 * Whether the progress card delegate exists is decided once, at construction, by whether that
 * second listener was supplied.
 */
package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.common.adapterDelegates.detailDescriptionDelegate
import com.seltafen.fitness.common.adapterDelegates.detailExitScheduleDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageBannerDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageCircularMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailImageMetaDelegate
import com.seltafen.fitness.common.adapterDelegates.detailTitleDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.common.adapterDelegates.infoCardDelegate
import com.seltafen.fitness.common.adapterDelegates.scheduleWorkoutHeaderDelegate
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
import com.seltafen.fitness.explore.delegate.exploreSpaceDelegate
import com.seltafen.fitness.explore.delegate.scheduleMadeByDelegate
import com.seltafen.fitness.explore.delegate.scheduleMealInfoDelegate
import com.seltafen.fitness.explore.delegate.scheduleWorkoutInfoDelegate
import com.seltafen.fitness.home.common.ProgramProgressCardDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * onCellSelectListener may be null; infoCardDelegate receives it unchanged, while
 * ProgramProgressCardDelegate is registered only when it is present.
 */
class ScheduleDetailAdapter(
    val onInteractionListener: ScheduleDetailInteractionListener,
    val onCellSelectListener: OnCellSelectListener?
) :
    ListDelegationAdapter<List<Cell>>() {
    init {
        delegatesManager
            .addDelegate(headerOffsetDelegate())
            .addDelegate(detailImageBannerDelegate())
            .addDelegate(detailTitleDelegate(true))
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(detailExitScheduleDelegate(onInteractionListener))
            .addDelegate(scheduleMadeByDelegate(onInteractionListener))
            .addDelegate(detailImageMetaDelegate())
            .addDelegate(detailImageCircularMetaDelegate())
            .addDelegate(exploreSpaceDelegate())
            .addDelegate(scheduleWorkoutHeaderDelegate())
            .addDelegate(scheduleWorkoutInfoDelegate(onInteractionListener::onWorkoutClicked))
            .addDelegate(scheduleMealInfoDelegate(onInteractionListener))
            .addDelegate(infoCardDelegate(onCellSelectListener))
        // Without a select listener, no delegate here handles progress card cells, so a list
        // containing one has nothing to render it. Registering this delegate last gives it the
        // highest view type number.
        if (onCellSelectListener != null)
            delegatesManager.addDelegate(ProgramProgressCardDelegate(onCellSelectListener))

    }

    /**
     * Replaces the entire list and calls notifyDataSetChanged, because setItems does not notify
     * the RecyclerView by itself.
     */
    fun updateItems(list: List<Cell>) {
        setItems(list)
        notifyDataSetChanged()
    }

    interface ScheduleDetailInteractionListener {
        fun onWorkoutClicked(cell: ScheduleWorkoutInfoCell)
        /**
         * Has an empty default body, so implementers may leave schedule removal unhandled; the
         * other three methods must be implemented.
         */
        fun onRemoveSchedule() {}
        fun onMadeByClicked(cell: ScheduleDetailMadeByCell)
        fun onMealClicked(cell: ScheduleMealInfoCell)
    }

}
