/*
 * Group-chats callback that ignores every map of groups to chats it receives.
 */
package com.seltafen.fitness.ui.chat

import com.seltafen.repository.components.ChatWrap
import com.seltafen.repository.components.GroupChatsWrap

object EmptyGroupChatsHandler: (Map<GroupChatsWrap, List<ChatWrap>>) -> Unit {
    override fun invoke(map: Map<GroupChatsWrap, List<ChatWrap>>) {
    }
}
