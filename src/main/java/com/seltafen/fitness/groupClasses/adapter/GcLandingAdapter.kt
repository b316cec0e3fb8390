/*
 * Shows the group class landing screen as a list of dashboard cells and diffs each new list on a
 * background thread through AsyncListDifferDelegationAdapter. Every card delegate shares one
 * selection listener. The text-below-image delegate is kept in a field so that update(cols,
 * aspect, list) can set its column count and aspect ratio before the list is submitted.
 */
package com.seltafen.fitness.groupClasses.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.groupClasses.delegate.FDRecyclerDelegate
import com.seltafen.fitness.groupClasses.delegate.GroupClassErrorDelegate
import com.seltafen.fitness.home.common.AppointmentHorizontalDelegate
import com.seltafen.fitness.home.common.DashboardCardMainDelegate
import com.seltafen.fitness.home.common.DashboardCardSmallDelegate
import com.seltafen.fitness.home.common.DashboardOptionCardDelegate
import com.seltafen.fitness.home.common.DashboardRailDelegate
import com.seltafen.fitness.home.common.SectionHeaderDelegate
import com.seltafen.fitness.home.common.TextBelowImageDashCardDelegate
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.groupClasses.GcBookingVerticalCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class GcLandingAdapter(
    onCellSelectListener: OnCellSelectListener,
    diffCallback: DiffUtil.ItemCallback<Cell> = GcLandingDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    /**
     * This field is assigned in init after the other delegates are added, so its delegate is
     * registered last. It only receives cells that no earlier delegate accepted.
     */
    private val textBelowImageDashCardDelegate: TextBelowImageDashCardDelegate

    /**
     * cols and aspect are written to the delegate before the list is submitted, so rows bound from
     * the new list read the new values.
     */
    fun update(cols: Float, aspect: Float, list: List<Cell>) {
        textBelowImageDashCardDelegate.cols = cols
        textBelowImageDashCardDelegate.aspect = aspect
        update(list)
    }

    init {
        delegatesManager
            .addDelegate(SectionHeaderDelegate(onCellSelectListener))
            .addDelegate(DashboardOptionCardDelegate(onCellSelectListener))
            .addDelegate(DashboardCardMainDelegate(onCellSelectListener))
            .addDelegate(DashboardCardSmallDelegate(onCellSelectListener))
            .addDelegate(DashboardRailDelegate(onCellSelectListener))
            .addDelegate(AppointmentHorizontalDelegate(onCellSelectListener))
            .addDelegate(GroupClassErrorDelegate())
            .addDelegate(FDRecyclerDelegate(onCellSelectListener))
        textBelowImageDashCardDelegate = TextBelowImageDashCardDelegate(onCellSelectListener, 1)
        delegatesManager.addDelegate(textBelowImageDashCardDelegate)

    }


    fun update(list: List<Cell>) {
        // toList() makes a new list instance. AsyncListDiffer ignores a submission that is the
        // same instance as its current list, so passing the same mutable list again would
        // otherwise not refresh the rows.
        items = list.toList()
    }

    /**
     * Any two horizontal booking cells count as the same item, and so do any two vertical ones.
     * For example, an old horizontal cell for one booking and a new one for another booking match
     * here but fail areContentsTheSame, so the card is updated in place instead of being removed
     * and inserted. All other cells match only when they are equal.
     */
    class GcLandingDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return if ((oldItem is GcBookingHorizontalCell) && newItem is GcBookingHorizontalCell) {
                true
            } else if ((oldItem is GcBookingVerticalCell) && newItem is GcBookingVerticalCell) {
                true
            } else {
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return oldItem == newItem
        }

    }
}
