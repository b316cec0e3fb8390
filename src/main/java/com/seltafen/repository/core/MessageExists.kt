package com.seltafen.repository.core

import com.seltafen.repository.db.entities.UserChat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Looks up a stored chat message by id and returns null when none matches. runBlocking holds the
 * calling thread until the IO-dispatched query finishes.
 */
fun ChatRepository.messageExists(id: String): UserChat? = runBlocking {
    withContext(Dispatchers.IO) {
        ChatRepository.chatDao.getChatById(
            id
        )
    }
}
