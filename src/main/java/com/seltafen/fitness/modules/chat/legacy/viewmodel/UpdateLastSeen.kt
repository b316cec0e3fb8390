/*
 * Writes readCount as totalMessages through ChatRepository, then zeroes userUnReadCount. If the
 * write throws, the local count stays as it was.
 */
package com.seltafen.fitness.modules.chat.legacy.viewmodel

import com.seltafen.repository.core.ChatRepository

/**
 * Marks the direct chat as read: the user's read count becomes the chat's total message count.
 */
internal suspend fun updateLastSeenCoroutine(totalMessages: Int, viewModel: ChatPagedFragmentViewModel) {
    ChatRepository.updateLastSeen(mapOf("readCount" to totalMessages))
    viewModel.userUnReadCount = 0
}
