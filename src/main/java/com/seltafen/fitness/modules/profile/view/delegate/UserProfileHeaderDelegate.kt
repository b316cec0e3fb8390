/*
 * Adapter delegate that binds UserProfileHeader cells to the plan header row. A tap anywhere on
 * the row reports SECTION, the only index this delegate passes to onClick.
 */
package com.seltafen.fitness.modules.profile.view.delegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.databinding.ItemUserProfileHeaderBinding
import com.seltafen.fitness.modules.profile.cell.UserProfileHeader
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The user's current plan: its length and dates. A tap reports [SECTION].
 */
class UserProfileHeaderDelegate(private val onClick: (Int) -> Unit) :
    AbsListItemAdapterDelegate<UserProfileHeader, Cell, UserProfileHeaderDelegate.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UserProfileHeader

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemUserProfileHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: UserProfileHeader, holder: ViewHolder, payloads: MutableList<Any>) {
        // A duration of 0 or less leaves the text empty. For example, 12 with "weeks" shows "12
        // weeks".
        holder.binding.tvPlanDuration.text =
            if (item.duration > 0) "${item.duration} ${item.durationType}" else ""
        holder.binding.tvPlanDateRange.text = item.dateRange
        // The listener is set on every bind, replacing the one left from the cell a recycled
        // holder showed before.
        holder.binding.root.setOnClickListener { onClick(SECTION) }
    }

    class ViewHolder(val binding: ItemUserProfileHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val SECTION = 0
    }
}
