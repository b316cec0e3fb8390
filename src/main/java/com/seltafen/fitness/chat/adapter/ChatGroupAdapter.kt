/*
 * Shows a mixed list of chat group rows and section title rows. The view type is chosen from the
 * cell class, and the matching binding is inflated. Binding fills either the group's name, last
 * message, time, unread badge and image, or the header title. List updates are diffed by group id
 * for groups and by equality for every other cell.
 */
package com.seltafen.fitness.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellChatGroupBriefBinding
import com.seltafen.fitness.databinding.CellChatGroupsHeaderBinding
import com.seltafen.fitness.modules.chat.ChatGroupBrief
import com.seltafen.fitness.modules.chat.ChatGroupsHeaderTitle
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.interfaces.OnCellClickListner

/**
 * The chat groups to switch between, with their section titles; a tap on a group goes to
 * [listener].
 */
class ChatGroupAdapter(private val listener: OnCellClickListner) :
    ListAdapter<Cell, RecyclerView.ViewHolder>(ChatGroupDiffCallback()) {

    /**
     * Any cell that is not a ChatGroupBrief gets the header type, so a header holder is made for
     * it.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is ChatGroupBrief) GROUP else HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == GROUP) GroupViewHolder(CellChatGroupBriefBinding.inflate(inflater, parent, false))
        else HeaderViewHolder(CellChatGroupsHeaderBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val cell = getItem(position)) {
            is ChatGroupBrief -> (holder as GroupViewHolder).bind(cell)
            is ChatGroupsHeaderTitle -> (holder as HeaderViewHolder).binding.tvTitle.text = cell.title
        }
    }

    inner class GroupViewHolder(private val binding: CellChatGroupBriefBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(cell: ChatGroupBrief) {
            binding.tvGroupName.text = cell.groupName
            binding.tvLastMessage.text = cell.lastMessage
            binding.tvTimestamp.text = cell.timestamp
            // The badge text is capped at 99: 5 unread shows 5 and 150 shows 99. With 0 unread,
            // the next line hides the badge.
            binding.tvUnreadCount.text = minOf(cell.unreadCount, 99).toString()
            Visibility(cell.unreadCount > 0, binding.tvUnreadCount)
            binding.ivGroupImage.loadImage(cell.groupImage)
            // The click listener is set again on every bind, so a reused row reports the cell it
            // shows now, not the one it showed before.
            binding.root.setOnClickListener { listener.onCellClick(cell) }
        }
    }

    class HeaderViewHolder(val binding: CellChatGroupsHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    private class ChatGroupDiffCallback : DiffUtil.ItemCallback<Cell>() {
        /**
         * Two groups count as the same row when their ids match, even if their text changed, so
         * DiffUtil updates that row in place instead of removing and re-adding it; other cells
         * must be fully equal.
         */
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean =
            if (oldItem is ChatGroupBrief && newItem is ChatGroupBrief) oldItem.groupId == newItem.groupId else oldItem == newItem

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean = oldItem == newItem
    }

    companion object {
        private const val HEADER = 0
        private const val GROUP = 1
    }
}
