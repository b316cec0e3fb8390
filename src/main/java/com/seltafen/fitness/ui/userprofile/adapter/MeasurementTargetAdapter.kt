/*
 * Lists profile input cells and height spinners in a RecyclerView, starting from the items passed
 * at construction.
 */
package com.seltafen.fitness.ui.userprofile.adapter

import com.seltafen.fitness.profile.UserProfileInputDelegate
import com.seltafen.fitness.profile.delegates.HeightSpinnerDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.userprofile.editProfile.adapter.EditProfileAdapter
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class MeasurementTargetAdapter(
    modelList: List<Cell>,
    clickListener: CellClickListener,
    onSpinnerItemClick: EditProfileAdapter.CellClickListener
) : ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager.addDelegate(
            UserProfileInputDelegate(
                listener = clickListener::onItemClick
            )
        )
        delegatesManager.addDelegate(HeightSpinnerDelegate {
            // Spinner choices go to the EditProfileAdapter listener instead, so this adapter
            // relies on two separate callbacks.
            onSpinnerItemClick.onItemClick(it)
        })
        setItems(modelList)
    }

    interface CellClickListener {
        fun onItemClick(selectedText: String, cell: Cell, position: Int)
    }
}
