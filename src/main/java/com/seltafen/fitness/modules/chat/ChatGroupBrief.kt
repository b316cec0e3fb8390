package com.seltafen.fitness.modules.chat

import com.seltafen.fitness.ui.cell.Cell

/**
 * A row of the chat groups list: the group with its last message and when it was sent.
 */
data class ChatGroupBrief(
    override val groupId: String,
    override val groupName: String,
    override val groupImage: String?,
    override val groupDesc: String?,
    override val isMainTrainer: Boolean,
    override val isMute: Boolean,
    override val unreadCount: Int,
    val lastMessage: String?,
    val timestamp: String?
) : ChatGroup, Cell
