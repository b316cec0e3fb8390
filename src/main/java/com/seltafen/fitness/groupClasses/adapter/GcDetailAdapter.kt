/*
 * Draws a class detail page as a list of cells, each bound by the first registered delegate that
 * accepts it. Only the location delegate receives the interaction listener, so location taps are
 * the only events this adapter reports back to its host.
 */
package com.seltafen.fitness.groupClasses.adapter

import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.groupClasses.delegate.detailImageBannerDelegate
import com.seltafen.fitness.groupClasses.delegate.detailTitleDelegate
import com.seltafen.fitness.groupClasses.delegate.gcDetailsDescDelegate
import com.seltafen.fitness.groupClasses.delegate.gcDetailsInfoDelegate
import com.seltafen.fitness.groupClasses.delegate.gcDetailsLocationDelegate
import com.seltafen.fitness.groupClasses.delegate.gcDetailsStaffDelegate
import com.seltafen.fitness.groupClasses.delegate.gcDetailsStepsDelegate
import com.seltafen.fitness.modules.groupClasses.GcDetailLocationCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class GcDetailAdapter(onInteractionListener: GcDetailInteractionListener) :
    ListDelegationAdapter<List<Cell>>() {
    init {
        delegatesManager
            .addDelegate(headerOffsetDelegate())
            .addDelegate(detailImageBannerDelegate())
            .addDelegate(detailTitleDelegate())
            .addDelegate(gcDetailsStaffDelegate())
            .addDelegate(gcDetailsInfoDelegate())
            .addDelegate(gcDetailsDescDelegate())
            .addDelegate(gcDetailsLocationDelegate(onInteractionListener))
            .addDelegate(gcDetailsStepsDelegate())
    }

    /**
     * Replaces the list and redraws every row without diffing, so each call rebinds all visible
     * cells even when nothing changed.
     */
    fun updateItems(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Implemented by the host to react to a tapped location cell; the adapter only passes it on to
     * the location delegate.
     */
    interface GcDetailInteractionListener {
        fun onLocationClicked(cell: GcDetailLocationCell)

    }

}
