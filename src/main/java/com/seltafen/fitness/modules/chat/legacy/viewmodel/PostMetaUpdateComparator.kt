package com.seltafen.fitness.modules.chat.legacy.viewmodel

import com.seltafen.repository.db.entities.GroupChat

// Orders group chats so the most recent message comes first.
class PostMetaUpdateComparator<T> : Comparator<T> {
    /**
     * Casts to GroupChat, so a non-GroupChat element throws; o2 before o1 gives newest first.
     */
    override fun compare(o1: T, o2: T) = compareValues((o2 as GroupChat).lastMessageTimestamp, (o1 as GroupChat).lastMessageTimestamp)
}
