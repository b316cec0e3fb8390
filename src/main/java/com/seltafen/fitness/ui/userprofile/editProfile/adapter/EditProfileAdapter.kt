/*
 * A form adapter with four delegates. Picture taps, spinner picks and height picks reach
 * listener.onItemClick with their cell, while the typed-input delegate's callback drops every
 * change.
 */
package com.seltafen.fitness.ui.userprofile.editProfile.adapter

import com.seltafen.fitness.common.adapterDelegates.CellFormInputSpinnerDelegate
import com.seltafen.fitness.modules.profile.view.delegate.aboutTrainerDelegate.TrainerProfilePicDelegate
import com.seltafen.fitness.profile.UserProfileInputDelegate
import com.seltafen.fitness.profile.delegates.HeightSpinnerDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** The edit-profile form: picture, typed fields, picked fields and the height; taps and picks go to [listener]. */
class EditProfileAdapter(listener: CellClickListener) : ListDelegationAdapter<List<Cell>>() {

    init {
        // The picture, spinner and height callbacks all pass only the cell on. The input
        // delegate's callback ignores all three of its arguments.
        delegatesManager.addDelegate(TrainerProfilePicDelegate { listener.onItemClick(it) })
            .addDelegate(UserProfileInputDelegate { _, _, _ -> })
            .addDelegate(CellFormInputSpinnerDelegate({ _, cell, _ -> listener.onItemClick(cell) }, null, null))
            .addDelegate(HeightSpinnerDelegate { listener.onItemClick(it) })
    }

    /**
     * Implemented by EditProfileFragment, which acts only on ProfilePicCell.
     */
    interface CellClickListener {
        fun onItemClick(cell: Cell)
    }
}
