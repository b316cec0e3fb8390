/*
 * Stores one group row through ChatRepository's DAO on the repository's own IO scope.
 */
package com.seltafen.repository.core

import com.seltafen.repository.db.entities.GroupChat
import kotlinx.coroutines.launch

fun ChatRepository.updateGroupInLocalDb(groupChat: GroupChat) {
    launch {
        ChatRepository.chatDao.insertOrReplaceGroup(groupChat)
    }
}
