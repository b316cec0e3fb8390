/*
 * Shows the user profile rows (header, items, separators, footer and top offset) through
 * delegates, with list changes computed by an asynchronous differ. Header and item taps report a
 * section number to OnCellClickListener. The list starts empty until setData is called.
 */
package com.seltafen.fitness.ui.userprofile.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.modules.profile.view.delegate.UserProfileHeaderDelegate
import com.seltafen.fitness.profile.delegates.UserProfileFooterDelegate
import com.seltafen.fitness.profile.delegates.UserProfileItemDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class UserProfileAdapter(
    setOnCellListener: OnCellClickListener,
    diffCallback: ProfileDiffCallback = ProfileDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {

    init {
        delegatesManager.addDelegate(UserProfileFooterDelegate())
            .addDelegate(UserProfileHeaderDelegate(setOnCellListener::setOnCellClick))
            .addDelegate(UserProfileItemDelegate(setOnCellListener::setOnCellClick))
            .addDelegate(SeparatorDelegate())
            .addDelegate(headerOffsetDelegate())

    }

    fun setData(list: List<Cell>) {
        // Assigning items submits the list to the differ, while notifyDataSetChanged then redraws
        // every row anyway.
        items = list
        notifyDataSetChanged()
    }

    class ProfileDiffCallback : DiffUtil.ItemCallback<Cell>() {

        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            // Identity is plain equality, so an edited cell counts as removed and reinserted
            // rather than changed. areContentsTheSame is only reached for equal cells, where it
            // returns true.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean {
            return oldItem == newItem
        }
    }

    interface OnCellClickListener {
        fun setOnCellClick(section: Int)
    }
}
