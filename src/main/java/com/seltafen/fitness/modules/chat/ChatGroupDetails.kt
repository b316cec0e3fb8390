package com.seltafen.fitness.modules.chat

/**
 * The selected group as its detail sheet shows it.
 */
data class ChatGroupDetails(
    val groupId: String,
    val groupName: String,
    val groupImage: String?,
    val groupDesc: String?,
    val isMainTrainer: Boolean,
    val isMuted: Boolean,
    val unreadCount: Int,
    val createdAt: String
)
