/*
 * Fields shared by every chat group type, ChatGroupBrief among them.
 */
package com.seltafen.fitness.modules.chat

/**
 * The fields every chat group row carries.
 */
interface ChatGroup {
    val groupId: String
    val groupName: String
    val groupImage: String?
    val groupDesc: String?
    val isMainTrainer: Boolean
    val isMute: Boolean
    val unreadCount: Int
}
