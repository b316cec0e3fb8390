/*
 * Feeds the home screen list by routing each Cell to one of sixteen registered delegates and
 * diffing list updates off the main thread. Every delegate except the divider delegate shares the
 * caller's selection listener, and the quick-actions card also gets its own listener. update hands
 * over a copy of the caller's list. The diff callback makes floating-calendar cells always count
 * as new items, so every update replaces them instead of matching them to the old ones.
 */
package com.seltafen.fitness.home.dashboard

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.SingleTextDelegate
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.home.common.AppDividerDelegate
import com.seltafen.fitness.home.common.AppointmentHorizontalDelegate
import com.seltafen.fitness.home.common.AppointmentVerticalDelegate
import com.seltafen.fitness.home.common.AppointmentsCardDelegate
import com.seltafen.fitness.home.common.DashboardCardActionDelegate
import com.seltafen.fitness.home.common.DashboardCardImageOptionDelegate
import com.seltafen.fitness.home.common.DashboardCardMainDelegate
import com.seltafen.fitness.home.common.DashboardCardSmallDelegate
import com.seltafen.fitness.home.common.DashboardOptionCardDelegate
import com.seltafen.fitness.home.common.DashboardRailDelegate
import com.seltafen.fitness.home.common.FloatingCalendarCardDelegate
import com.seltafen.fitness.home.common.ProgramProgressCardDelegate
import com.seltafen.fitness.home.common.QuickActionsCardDelegate
import com.seltafen.fitness.home.common.SalutationDelegate
import com.seltafen.fitness.home.common.SectionHeaderDelegate
import com.seltafen.fitness.modules.home.dashboard.FloatingCalendarDashCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.home.adapter.QuickActionsAdapter
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * [HomeAdapter] @param [onCellSelectListener] is the implementation of [AsyncListDifferDelegationAdapter]
 * which handles the display of [Cell] objects that are displayed in the
 * home section .
 */
class HomeAdapter(
    onCellSelectListener: OnCellSelectListener,
    quickActionsListener: QuickActionsAdapter.QuickActionsAdapterListener,
    exploreListener: ExploreAdapter.ExploreCellClickListener,
    diffCallback: DiffUtil.ItemCallback<Cell> = DashboardDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    /**
     * The delegates manager asks the registered delegates in order and the first whose
     * isForViewType accepts an item handles it. Registration order therefore matters if two
     * delegates accept the same cell type.
     */
    init {
        delegatesManager.addDelegate(SalutationDelegate(onCellSelectListener))
        delegatesManager.addDelegate(SectionHeaderDelegate(onCellSelectListener))
        delegatesManager.addDelegate(FloatingCalendarCardDelegate(onCellSelectListener))
        delegatesManager.addDelegate(AppointmentsCardDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardCardImageOptionDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardCardActionDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardCardMainDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardCardSmallDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardOptionCardDelegate(onCellSelectListener))
        delegatesManager.addDelegate(DashboardRailDelegate(onCellSelectListener))
        delegatesManager.addDelegate(AppointmentHorizontalDelegate(onCellSelectListener))
        delegatesManager.addDelegate(AppointmentVerticalDelegate(onCellSelectListener))
        delegatesManager.addDelegate(ProgramProgressCardDelegate(onCellSelectListener))
        delegatesManager.addDelegate(AppDividerDelegate())
        delegatesManager.addDelegate(SingleTextDelegate(onCellSelectListener))
        delegatesManager.addDelegate(QuickActionsCardDelegate(onCellSelectListener, quickActionsListener))
    }

    /**
     * The list is copied because the async differ ignores a submission of the same list instance.
     * Without the copy, editing the caller's list and passing it again would not update the
     * screen, and later outside edits would touch the list being diffed.
     */
    fun update(list: List<Cell>) {
        setItems(list.toList())
    }

    class DashboardDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(
            oldItem: Cell,
            newItem: Cell
        ): Boolean {
            // Two floating-calendar cells are never treated as the same item, so DiffUtil removes
            // the old one and inserts the new one on every update. This gives a fresh bind even
            // when the two are equal. All other cells are matched by equality.
            return if (oldItem is FloatingCalendarDashCell && newItem is FloatingCalendarDashCell) {
                false
            } else {
                oldItem == newItem
            }
        }

        /**
         * This is only consulted for items already matched by equality, so for those it returns
         * true.
         */
        override fun areContentsTheSame(
            oldItem: Cell,
            newItem: Cell
        ): Boolean =
            oldItem == newItem
    }
}
