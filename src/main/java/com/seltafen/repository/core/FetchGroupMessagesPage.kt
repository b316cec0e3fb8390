/*
 * Builds one Firestore query for a page of a group's messages and passes the result to
 * ChatRepositoryLoadGroupMessagesListener. The page size and direction are written into the shared
 * pageLimit and isForward refs, so the listener reads the same values the query used. If the query
 * fails, it falls back to getPreviousMessages for the group.
 */
package com.seltafen.repository.core

import com.seltafen.repository.db.entities.GroupChat
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import kotlin.jvm.internal.Ref

internal fun fetchGroupMessagesPage(
    isLoadMore: Boolean,
    pageLimit: Ref.LongRef,
    isForward: Ref.BooleanRef,
    groupId: String,
    onLoadComplete: () -> Unit,
    groupChat: GroupChat,
) {
    // Newer messages after the last fetch, older ones before it, or the latest page
    (if (!isLoadMore) {
        // On a first load with a stored fetchedTo point, it reads forward in ascending order from
        // just after that point, up to 2000 documents, and marks the page as forward.
        ChatRepository.fetchedTo?.let {
            isForward.element = true
            pageLimit.element = 2000L
            ChatRepository.groupDoc(groupId).collection("messages")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .startAfter(Timestamp(it))
        } ?: run {
            // With no stored point, it reads the newest 100 messages, newest first.
            pageLimit.element = 100L
            ChatRepository.groupDoc(groupId).collection("messages")
                .orderBy("timestamp", Query.Direction.DESCENDING)
        }
    } else {
        ChatRepository.fetchedTill?.let {
            // Loading more reads the 50 next-older messages, newest first, from just after
            // fetchedTill.
            pageLimit.element = 50L
            ChatRepository.groupDoc(groupId).collection("messages")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .startAfter(Timestamp(it))
        } ?: kotlin.run {
            pageLimit.element = 100L
            ChatRepository.groupDoc(groupId).collection("messages")
                .orderBy("timestamp", Query.Direction.DESCENDING)
        }
    }).limit(pageLimit.element).get().addOnSuccessListener(
        ChatRepositoryLoadGroupMessagesListener(
            isForward, isLoadMore, groupId, onLoadComplete, groupChat, pageLimit
        )
    ).addOnFailureListener {
        ChatRepository.getPreviousMessages(true, groupId, onLoadComplete)
    }
}
