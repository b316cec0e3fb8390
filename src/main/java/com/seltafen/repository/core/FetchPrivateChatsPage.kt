/*
 * Loads a page of the user's private messages and stores it locally. The query is chosen the same
 * way as for group pages, with size and direction written into the pageLimit and isForward refs
 * that the success handler reads back. On success it either resets all messages or continues. If
 * it continues, it fetches earlier messages on first loads, stores server results and notifies
 * observers.
 */
package com.seltafen.repository.core

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import kotlin.jvm.internal.Ref

internal fun fetchPrivateChatsPage(
    isLoadMore: Boolean,
    pageLimit: Ref.LongRef,
    isForward: Ref.BooleanRef,
    onLoadComplete: () -> Unit
) {
    var query: Query = if (!isLoadMore) {
        ChatRepository.fetchedTo?.let {
            isForward.element = true
            pageLimit.element = 2000L
            ChatRepository.userDoc().collection("messages").orderBy("timestamp", Query.Direction.ASCENDING)
                .startAfter(Timestamp(it))
        } ?: kotlin.run {
            pageLimit.element = 100L
            ChatRepository.userDoc().collection("messages").orderBy("timestamp", Query.Direction.DESCENDING)
        }
    } else {
        ChatRepository.fetchedTill?.let {
            pageLimit.element = 50L
            ChatRepository.userDoc().collection("messages").orderBy("timestamp", Query.Direction.DESCENDING)
                .startAfter(Timestamp(it))
        } ?: kotlin.run {
            pageLimit.element = 100L
            ChatRepository.userDoc().collection("messages").orderBy("timestamp", Query.Direction.DESCENDING)
        }
    }
    query.limit(pageLimit.element).get().addOnSuccessListener { snapshot ->
        // A full forward page means too many new messages: drop local ones and reload
        if (isForward.element && !isLoadMore && snapshot.documents.size >= 2000L) {
            ChatRepository.restAllMessages(ChatRepository.preference.trainerId)
            return@addOnSuccessListener
        }
        // Only first loads pull earlier messages here, and they do so before the new page is
        // stored.
        if (!isLoadMore) ChatRepository.getPreviousMessages(
            true,
            ChatRepository.preference.trainerId,
            onLoadComplete
        )
        // Results served from the cache are skipped, so only server data reaches
        // populateChatMessages. postUpdate and onLoadComplete still run either way.
        if (!snapshot.metadata.isFromCache)
            ChatRepository.populateChatMessages(
                null,
                null,
                snapshot.documents,
                isForward.element,
                pageLimit.element
            )
        ChatRepository.postUpdate()
        onLoadComplete.invoke()
    }.addOnFailureListener {
        // The trainer id is passed where other calls pass a group id, as in the reset and success
        // paths above.
        ChatRepository.getPreviousMessages(
            true,
            ChatRepository.preference.trainerId,
            onLoadComplete
        )
    }
}
