package com.seltafen.repository.core

import com.seltafen.repository.db.entities.GroupChat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
Observer for the list of group chats. For every group it posts the sorted local chat list to
chatLocalDbLiveData, then deletes from the local database every group (and its chats) whose id
appears in only one of the observed list and the current group chats list, except the trainer's group.
*/
internal object ChatRepositoryChatsObserver : (List<GroupChat>) -> Unit {
    override fun invoke(chats: List<GroupChat>) {
        // updating the local chat LiveData
        val chatMapList =
            chats.associateWith {
                // A group's existing chats are found by matching id rather than by map key, so a
                // changed GroupChat instance with the same id keeps its messages.
                ChatRepository.getSortedChatList(ChatRepository.chatLocalDbLiveData.value?.filterKeys { k ->
                    k.id == it.id
                }?.values?.firstOrNull())
            }
        ChatRepository.chatLocalDbLiveData.postValue(chatMapList.toMutableMap())
        val oldList = chatMapList.keys

        val groupList = GroupChatsRepository.groupChatsLiveData.value?.map {
            ChatRepository.convertGroupWrapToEntity(it)
        }

        // groups present in only one of the two lists are removed from the database
        if (oldList.isNotEmpty()) {
            // When the current group list is null or empty nothing is deleted, so a not yet loaded
            // list cannot wipe every group.
            if (!groupList.isNullOrEmpty()) {
                // Grouping the union by id keeps ids seen once, so a group in either list but not
                // both is deleted. For example, observed ids A and B against current ids B and C
                // delete A and C.
                val deleteList =
                    (oldList + groupList.toSet()).groupBy { it.id }.filterValues { it.size == 1 }
                        .flatMap { it.value }

                deleteList.forEach {
                    // The trainer's group is never deleted, even when it appears in only one list.
                    if (it.id != ChatRepository.preference.trainerId) {
                        // Each deletion runs in its own IO coroutine, so this invoke returns
                        // before the rows are gone.
                        CoroutineScope(Dispatchers.IO).launch {
                            ChatRepository.chatDao.deleteGroupById(it.id)
                            ChatRepository.chatDao.deleteChatByGroupId(it.id)
                        }
                    }
                }
            }
        }
    }
}
