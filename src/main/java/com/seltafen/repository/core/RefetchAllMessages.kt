/*
 * Deletes a group's stored record and messages, resets its fetch window and reloads it from the
 * server. If groupById finds nothing after the deletion, nothing is reloaded.
 */
package com.seltafen.repository.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun ChatRepository.refetchAllMessages(groupId: String) {
    // The result is awaited, so both deletions finish before the group is read and reloaded.
    CoroutineScope(Dispatchers.IO).async {
        ChatRepository.chatDao.deleteGroupById(groupId)
        ChatRepository.chatDao.deleteChatByGroupId(
            groupId
        )
    }.await()

    // Reset the fetch window so the group is loaded from scratch
    groupById(groupId)?.let {
        it.fetchedTo = null
        it.fetchedTill = null
        it.fullyFetched = false
        ChatRepository.updateGroupInLocalDb(
            it
        )
        // The trainer id marks the private chat, which reloads through the private-chat loader and
        // listener. Any other id goes through the group loader.
        if (groupId == ChatRepository.preference.trainerId) {
            ChatRepository.loadPrivateChats {
                postUpdate()
                ChatRepository.listenPrivateChats()
            }
        } else {
            ChatRepository.loadGroupMessages(it.id) {
                postUpdate()
                ChatRepository.listenGroupMessages(groupId = it.id)
            }
        }
    }
}
