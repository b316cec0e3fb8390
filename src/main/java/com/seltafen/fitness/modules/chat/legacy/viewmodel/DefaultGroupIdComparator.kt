package com.seltafen.fitness.modules.chat.legacy.viewmodel

import com.seltafen.repository.db.entities.GroupChat

// Orders group chats so the most recent message comes first.
class DefaultGroupIdComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped for descending order; any element not a GroupChat throws
     * ClassCastException.
     */
    override fun compare(o1: T, o2: T) = compareValues((o2 as GroupChat).lastMessageTimestamp, (o1 as GroupChat).lastMessageTimestamp)

}
