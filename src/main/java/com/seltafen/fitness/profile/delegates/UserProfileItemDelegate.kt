/*
 * Binds a profile list entry: its title, and a tap that reports the cell's section number.
 */
package com.seltafen.fitness.profile.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.databinding.ItemUserProfileBinding
import com.seltafen.fitness.modules.profile.cell.UserProfileItemCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * One entry of the profile list; a tap reports the entry's section.
 */
class UserProfileItemDelegate(private val onClick: (Int) -> Unit) :
    AbsListItemAdapterDelegate<UserProfileItemCell, Cell, UserProfileItemDelegate.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UserProfileItemCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemUserProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: UserProfileItemCell, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.binding.tvItemTitle.text = item.title
        // The section is taken from the cell bound here, so a recycled holder reports its current
        // entry.
        holder.binding.root.setOnClickListener { onClick(item.section) }
    }

    class ViewHolder(val binding: ItemUserProfileBinding) : RecyclerView.ViewHolder(binding.root)
}
