package com.seltafen.repository.core

import com.seltafen.repository.db.entities.GroupChat
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.internal.Ref

/*
The ChatRepositoryLoadGroupMessagesListener class is responsible for handling the completion of loading
messages for a group chat. It invokes different actions based on the retrieved snapshot of the messages.
The class takes the following parameters:
    isForward: A Ref.BooleanRef object that indicates whether the messages should be loaded in the forward
    direction.
    isLoadMore: A boolean flag indicating whether additional messages should be loaded.
    groupId: A string representing the ID of the group.
    onLoadComplete: A callback function that executes when the loading process is complete.
    groupChat: GroupChat object representing the specific group chat for which messages are being loaded.
    pageLimit: A Ref.LongRef object containing the limit for the number of messages to load per page.
*/

internal class ChatRepositoryLoadGroupMessagesListener(
    private val isForward: Ref.BooleanRef,
    private val isLoadMore: Boolean,
    private val groupId: String,
    private val onLoadComplete: () -> Unit,
    private val groupChat: GroupChat,
    private val pageLimit: Ref.LongRef,
) : (QuerySnapshot) -> Unit {
    override fun invoke(snapshot: QuerySnapshot) {
        // A forward snapshot of 2000 or more documents on a first load resets the group's messages
        // and returns without calling onLoadComplete.
        if (isForward.element && !isLoadMore && snapshot.documents.size >= 2000) {
            ChatRepository.restAllMessages(groupId)
            return
        }
        if (!isLoadMore) {
            // A first load also pulls older messages from the local database, with the
            // initial-fetch flag set.
            ChatRepository.getPreviousMessages(true, groupId, onLoadComplete)
        }
        // Cached snapshots are not written back, because their documents come from the local cache
        // rather than the server.
        if (!snapshot.metadata.isFromCache) {
            ChatRepository.populateChatMessages(
                groupChat,
                null,
                snapshot.documents,
                isForward.element,
                pageLimit.element,
            )
        }
        ChatRepository.postUpdate()
        onLoadComplete()
    }
}
