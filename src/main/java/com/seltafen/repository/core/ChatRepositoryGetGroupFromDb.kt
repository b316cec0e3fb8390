package com.seltafen.repository.core

import com.seltafen.repository.db.entities.GroupChat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
The getGroupFromDb function retrieves a group chat from the local database based on the provided group ID.
It uses the withContext function from coroutines to switch the coroutine context to
Dispatchers.IO, so that the database operation runs off the calling thread,
and then returns the retrieved GroupChat.
*/
internal suspend fun getGroupFromDb(groupId: String): GroupChat? {
    // Room queries must not run on the main thread, so the lookup is moved to IO and the caller
    // only suspends.
    return withContext(Dispatchers.IO) {
        ChatRepository.chatDao.getGroupById(groupId)
    }
}
