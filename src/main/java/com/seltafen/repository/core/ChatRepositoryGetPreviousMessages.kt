package com.seltafen.repository.core

import com.seltafen.repository.db.entities.GroupChat
import com.seltafen.repository.db.entities.UserChat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
The getPreviousMessagesFromDb function retrieves and handles the loading of previous messages for a group chat.
It performs the following steps:
    Retrieve the oldest loaded message date: Obtain the date of the oldest message of the group chat held in the
 local LiveData (or the current date) and use it as a reference point for fetching the previous messages.
    Fetch older messages: Query the local database to retrieve a limited number of older messages from the group
 chat, using the obtained date as a reference point.
    Update the local LiveData with older messages: If older messages are found in the local database, add the
 missing ones to the local database LiveData.
    Fetch messages from the server if necessary: If no older messages are found in the local database and it's
 not the initial fetch, check if the chats have been fully fetched. If not, fetch messages from the server.
 */
internal fun getPreviousMessagesFromDb(
    groupChat: GroupChat,
    groupId: String,
    isInitialFetch: Boolean,
    onLoadComplete: () -> Unit
) {
    // After a descending sort the last element is the oldest loaded message, and its date is the
    // cursor for older rows. With no loaded messages the current date is used, so the query starts
    // from the newest messages.
    val lastMessageFromDate = ChatRepository.chatLocalDbLiveData.value?.get(groupChat)?.sortedByDescending {
        it.date
    }?.toMutableList()?.lastOrNull()?.date ?: Date()
    // Fetch Older Messages from DB
    val messagesFromDb = ChatRepository.chatDao.getInitialChatData(
        groupId,
        lastMessageFromDate,
        100
    )
    // If DB has messages, update local DB LiveData
    if (messagesFromDb.isNotEmpty()) {
        // LiveData value and observers are touched on Main, while the query above runs on the
        // calling thread.
        CoroutineScope(Dispatchers.Main).launch {
            val list = ArrayList<UserChat>()
            list.addAll(messagesFromDb.toMutableList())
            ChatRepository.chatLocalDbLiveData.value?.apply {
                filterKeys {
                    it.id == groupChat.id
                }.values.firstOrNull()?.apply {
                    val currentMessages = this
                    for (msg in ChatRepository.getSortedChatList(list)) {
                        // Messages already held in memory are skipped by id, so overlapping pages
                        // add no duplicates.
                        if (currentMessages.none { it.id == msg.id }) currentMessages.add(msg)
                    }
                }
            }?.let {
                // The same map is posted again after being changed in place, so observers are told
                // of the new messages.
                ChatRepository.chatLocalDbLiveData.postValue(it)
            }
            ChatRepository.postUpdate()
            onLoadComplete()
        }
    } else {
        // If no older messages in DB and not initial fetch, check if fully fetched
        if (!isInitialFetch && !ChatRepository.fullyFetched) {
            // Fetch On-Demand Messages if Needed
            if (groupId == ChatRepository.preference.trainerId) {
                // The trainer's id doubles as the private chat's group id, so paging it goes
                // through the private chat loader.
                ChatRepository.loadPrivateChats(
                    isLoadMore = true,
                    onLoadComplete = onLoadComplete,
                )
            } else {
                ChatRepository.loadGroupMessages(groupId, true, onLoadComplete)
            }
        } else {
            // Even with nothing more to load, the update and callback still fire so the caller's
            // loading state ends.
            ChatRepository.postUpdate()
            onLoadComplete()
        }
    }
}
