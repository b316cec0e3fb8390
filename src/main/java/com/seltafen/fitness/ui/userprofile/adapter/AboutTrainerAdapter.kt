/*
 * Feeds a list of profile cells for the trainer page into a RecyclerView, letting each registered
 * delegate draw the cell types it accepts. Taps on social items and policy footers are handed to
 * the CellClickListener given at construction.
 */
package com.seltafen.fitness.ui.userprofile.adapter

import com.seltafen.fitness.TrainerHeaderDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.modules.profile.view.delegate.aboutTrainerDelegate.SocialItemDelegate
import com.seltafen.fitness.modules.profile.view.delegate.aboutTrainerDelegate.TrainerProfilePicDelegate
import com.seltafen.fitness.nutrition.delegates.EmptyDelegate
import com.seltafen.fitness.profile.TrainerNameDelegate
import com.seltafen.fitness.profile.delegates.UserProfileFooterDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class AboutTrainerAdapter(modelList: List<Cell>, clickListener: CellClickListener) :
    ListDelegationAdapter<List<Cell>>() {

    init {
        // Delegates are tried in the order added and each cell goes to the first one that accepts
        // it; a cell that none accepts makes the library throw.
        delegatesManager.addDelegate(headerOffsetDelegate())

            .addDelegate(TrainerHeaderDelegate())

            .addDelegate(TrainerNameDelegate())

            .addDelegate(SocialItemDelegate(clickListener::onSocialItemClick))

            .addDelegate(TrainerProfilePicDelegate())

            .addDelegate(UserProfileFooterDelegate(listener = clickListener::onPolicyItemClick))

            .addDelegate(EmptyDelegate())

        setItems(modelList)
    }

    fun update(cells: List<Cell>) {
        // Swaps the whole list and redraws every row, with no diffing.
        this.setItems(cells)
        notifyDataSetChanged()
    }

    interface CellClickListener {
        fun onSocialItemClick(socialLink: String)
        fun onPolicyItemClick(title: String, htmlString: String)
    }
}
