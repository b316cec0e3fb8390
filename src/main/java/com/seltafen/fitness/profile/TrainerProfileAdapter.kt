/*
 * Shows a trainer profile as a vertical list of cells. Each cell is drawn by whichever registered
 * delegate accepts its type. The link and terms callbacks passed in are handed on to the delegates
 * that need them.
 */
package com.seltafen.fitness.profile

import com.seltafen.fitness.TrainerHeaderDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class TrainerProfileAdapter(onLinkClickListener: OnLinkClickListener, onTnCAndPrivacy: OnTnCAndPrivacy) : ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager.apply {
            addDelegate(headerOffsetDelegate())
            addDelegate(TrainerNameDelegate())
            addDelegate(TrainerHeaderDelegate())
            addDelegate(TrainerCategoryDelegate())
            addDelegate(TrainerSocialLinksDelegate(onLinkClickListener))
            addDelegate(TrainerOtherLinkDelegate(onLinkClickListener))
            addDelegate(TrainerTnCDelegate(onTnCAndPrivacy))
           }
    }
    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun update(cells: List<Cell>) {
        items = cells
        notifyDataSetChanged()
    }
}
