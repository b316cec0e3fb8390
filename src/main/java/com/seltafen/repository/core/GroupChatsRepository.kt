/*
 * Follows the signed-in user's group-chat memberships and, for each one, the group's own document.
 * The combined list goes to groupChatsLiveData and to ChatRepository.syncChatMap. Reading
 * groupChatsLiveData starts the membership listener, and each membership snapshot drops the old
 * group listeners and starts one per membership. Read-count and mute changes are written back to
 * the membership documents. clear removes every listener, so the next read starts over.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.repository.components.GroupChatsWrap
import com.seltafen.repository.data.GroupChats
import com.seltafen.repository.data.GroupPartOf
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions

/**
 * The group chats the signed-in user belongs to. Membership documents
 * ("user_profiles/{uid}/groupChats/{groupId}") name the groups; each group is read from
 * "groupChats/{groupId}", which is listened to. Every new list is handed to the chat store.
 */
object GroupChatsRepository {
    private const val GROUPS = "groupChats"
    /**
     * Looked up on each use rather than kept.
     */
    private val fireStore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()
    private var registration: ListenerRegistration? = null
    private var groupRegistrations = listOf<ListenerRegistration>()
    private val liveData = MutableLiveData<List<GroupChatsWrap>>()

    @get:JvmName("groupChatsLiveData")
    val groupChatsLiveData: LiveData<List<GroupChatsWrap>>
        get() {
            // Without a signed-in user no listener is registered, so a later read tries again.
            if (registration == null) listen()
            return liveData
        }

    private fun membershipPath(): String? = UserRepository.currentUser?.remotePath?.let { "$it/$GROUPS" }

    private fun listen() {
        val path = membershipPath() ?: return
        registration = fireStore.collection(path).addSnapshotListener { snapshot, _ ->
            val memberships = snapshot?.documents?.mapNotNull { doc ->
                doc.toObject(GroupPartOf::class.java)?.let { doc.id to it }
            } ?: return@addSnapshotListener
            // Old group listeners are removed first, so groups the user has left since the last
            // snapshot stop reporting.
            groupRegistrations.forEach { it.remove() }
            if (memberships.isEmpty()) return@addSnapshotListener publish(emptyList())
            // Each group listener fills its own slot. A missing group document stores null, so
            // that group still counts as having answered.
            val groups = linkedMapOf<String, GroupChatsWrap?>()
            groupRegistrations = memberships.map { (id, partOf) ->
                fireStore.collection(GROUPS).document(id).addSnapshotListener { doc, _ ->
                    groups[id] = doc?.takeIf { it.exists() }?.toObject(GroupChats::class.java)?.let {
                        GroupChatsWrap(id, "$GROUPS/$id", it, partOf)
                    }
                    // Nothing is published until every membership's group has answered once. With
                    // 3 memberships, the list first appears after the third group's first snapshot
                    // and then again on every change. Missing and deleted groups are left out.
                    if (groups.size == memberships.size) publish(groups.values.filterNotNull().filter { it.groupChats.deleted != true })
                }
            }
        }
    }

    private fun publish(groups: List<GroupChatsWrap>) {
        // Firestore calls listeners on the main thread by default, which setValue requires.
        liveData.value = groups
        ChatRepository.syncChatMap(groups)
    }

    /**
     * The trainer's id counts as a valid group even without a membership.
     */
    fun isValidGroup(id: String): Boolean = id == ChatRepository.preference.trainerId || liveData.value?.any { it.id == id } == true

    // Marks every message of the group as read
    fun updateReadCount(groupId: String) {
        val group = liveData.value?.firstOrNull { it.id == groupId } ?: return
        val path = membershipPath() ?: return
        // Copies the group's total message count into read_count, using 0 when that count is
        // unset. Merge keeps the membership's other fields.
        fireStore.document("$path/$groupId")
            .set(mapOf("read_count" to (group.groupChats.totalMessages ?: 0)), SetOptions.merge())
    }

    fun toggleMute(groupId: String) {
        val group = liveData.value?.firstOrNull { it.id == groupId } ?: return
        val path = membershipPath() ?: return
        // An unset mute counts as not muted, so the first toggle sets it to true.
        fireStore.document("$path/$groupId").set(mapOf("mute" to (group.groupPartOf.mute != true)), SetOptions.merge())
    }

    fun clear() {
        registration?.remove()
        registration = null
        groupRegistrations.forEach { it.remove() }
        groupRegistrations = emptyList()
        // After clearing, observers get null rather than an empty list.
        liveData.value = null
    }
}
