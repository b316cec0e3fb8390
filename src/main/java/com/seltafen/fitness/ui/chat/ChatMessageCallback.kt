/*
 * Tells the paging adapter how to diff chat messages: two messages are the same item when their
 * ids match, and unchanged only when every compared display field matches.
 */
package com.seltafen.fitness.ui.chat

import androidx.recyclerview.widget.DiffUtil

import com.seltafen.repository.db.entities.UserChatMessage

class ChatMessageCallback : DiffUtil.ItemCallback<UserChatMessage>() {
    override fun areItemsTheSame(oldItem: UserChatMessage, newItem: UserChatMessage): Boolean =
        oldItem.id == newItem.id

    /**
     * Fields not compared here can change without the row being rebound; media is compared only
     * through its completed flag, so two null media count as equal.
     */
    override fun areContentsTheSame(oldItem: UserChatMessage, newItem: UserChatMessage): Boolean =
        oldItem.media?.completed == newItem.media?.completed
                && oldItem.downloadingStatus == newItem.downloadingStatus
                && oldItem.downloadingPercent == newItem.downloadingPercent
                && oldItem.senderImage == newItem.senderImage
                && oldItem.senderName == newItem.senderName
                && oldItem.senderImageData == newItem.senderImageData
                && oldItem.isSent == newItem.isSent
                && oldItem.body == newItem.body
                && oldItem.reactValue == newItem.reactValue
}
