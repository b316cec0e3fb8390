/*
 * Stores one chat message through ChatRepository's DAO on the repository's own IO scope.
 */
package com.seltafen.repository.core

import com.seltafen.repository.db.entities.UserChat
import kotlinx.coroutines.launch

fun ChatRepository.updateChatInLocalDb(userChat: UserChat) {
    launch {
        ChatRepository.chatDao.insertOrReplaceChat(userChat)
    }
}
