/*
 * Carries one chat group's ChatGroup fields together with header display flags and a total unread
 * count.
 */
package com.seltafen.fitness.modules.chat

/**
 * The back button and video call flags default to false when callers omit them.
 */
data class ChatGroupHeader(
    override val groupId: String,
    override val groupName: String,
    override val groupImage: String?,
    override val groupDesc: String?,
    override val isMainTrainer: Boolean,
    override val isMute: Boolean,
    override val unreadCount: Int,
    val showGroupsCTA: Boolean, val totalUnreadCount: Int, val showImage: Boolean, val showBackButton: Boolean = false,
    val showVideoCallCTA : Boolean = false // To show video call button
) :
    ChatGroup
