/*
 * Implements ChatGroup with just the seven shared fields and no display flags, so data class
 * equality compares those seven.
 */
package com.seltafen.fitness.modules.chat

data class ChatGroupPlaceholder(
    override val groupId: String,
    override val groupName: String,
    override val groupImage: String?,
    override val groupDesc: String?,
    override val isMainTrainer: Boolean,
    override val isMute: Boolean,
    override val unreadCount: Int
) : ChatGroup
