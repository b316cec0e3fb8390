/*
 * Mirrors the Firestore message collections of the user's group chats and of the private chat with
 * the trainer (the group keyed by preference.trainerId) into an in-memory map,
 * chatLocalDbLiveData, and into local tables through UserChatDao. A page load awaits a query on an
 * IO coroutine and passes the documents to populateChatMessages, which widens the paging cursors
 * and hands the messages to storeChatMessages on the main thread, where the map and the stored
 * rows are updated. Live listeners on _uat feed the same path with document changes. The
 * loadAndListen methods run a load before they attach a listener, and the listeners only match
 * messages whose _uat is at or after the moment they are attached. The cursor fields fetchedTo,
 * fetchedTill and fullyFetched are shared by every load, and each load first copies them from the
 * group it works on.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.components.ChatWrap
import com.seltafen.repository.components.GroupChatsWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.AttachmentData
import com.seltafen.repository.data.Chat
import com.seltafen.repository.data.ChatMedia
import com.seltafen.repository.data.MessageType
import com.seltafen.repository.data.ReactItemModel
import com.seltafen.repository.db.dao.UserChatDao
import com.seltafen.repository.db.entities.ChatMedia as ChatMediaEntity
import com.seltafen.repository.db.entities.ChatReact
import com.seltafen.repository.db.entities.ChatReply
import com.seltafen.repository.db.entities.GroupChat
import com.seltafen.repository.db.entities.GroupPart
import com.seltafen.repository.db.entities.UserChat
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.inject

/**
 * Top-level field-name constants of the package; the queries in this file build their field names
 * from Chat properties instead.
 */
const val authorId = "authorId"
const val timeStamp = "timestamp"
const val type = "type"
const val media = "media"

/**
 * As a CoroutineScope on Dispatchers.IO the object can launch work itself, which the extension
 * functions in this package use; its own methods start fresh scopes instead.
 */
object ChatRepository : BaseFireStoreRepository<ChatWrap>(), CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * Page sizes: a first load takes the newest 100 messages, each load-more the next 50 older
     * ones, and a catch-up after stored history up to 2000 newer ones.
     */
    private const val initialPageLimit = 100L
    private const val previousPageLimit = 50L
    private const val forwardPageLimit = 2000L
    /**
     * Cursors of the page being loaded: fetchedTill is the oldest message timestamp loaded so far,
     * fetchedTo the newest, and fullyFetched turns true when a backward page comes back shorter
     * than its limit.
     */
    internal var fetchedTill: Date? = null
    internal var fetchedTo: Date? = null
    internal var fullyFetched = false
    /**
     * Resolved through Koin on first use.
     */
    internal val chatDao: UserChatDao by inject()

    // Ids of media messages already handed to pendingWritesLiveData for upload
    private val uploadablePendingFiles = mutableSetOf<String>()
    /**
     * Posted true when a load starts, and false when the load completes or postUpdate runs.
     */
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Receives a media message whose upload is not yet marked complete, from
     * checkForPendingFileUploads; it is set with value rather than postValue, so that path must
     * run on the main thread.
     */
    val pendingWritesLiveData = MutableLiveData<ChatWrap>()
    /**
     * Newest-first messages per group; a null list means the group is known but no messages are
     * held in memory for it yet.
     */
    var chatLocalDbLiveData: MutableLiveData<MutableMap<GroupChat, MutableList<UserChat>?>> =
        MutableLiveData<MutableMap<GroupChat, MutableList<UserChat>?>>()

    /**
     * Listener on the private chat, replaced by listenPrivateChats and removed by clear.
     */
    private var activeRegistrationForUAT: ListenerRegistration? = null


    init {
        // observeForever has to be called on the main thread, hence the Main scope; the observer
        // is never removed here.
        CoroutineScope(Dispatchers.Main).launch {
            chatDao.getAllGroupChatList().observeForever { groupChats ->
                // Keep the messages already loaded for known groups and add new groups without messages
                val map = chatLocalDbLiveData.value ?: mutableMapOf()
                groupChats?.forEach { groupChat ->
                    val known = map.keys.firstOrNull { it.id == groupChat.id }
                    // The old key is removed and the fresh row is put in its place, because a
                    // newer row can differ in fields that GroupChat equality compares. A group
                    // that was not in the map gets a null list. Entries are only added or replaced
                    // here, never dropped.
                    val messages = known?.let { map.remove(it) }
                    map[groupChat] = messages
                }
                chatLocalDbLiveData.postValue(map)
            }
        }
    }

    /**
     * Each call attaches a new listener on the whole collection and stores it in
     * collectionObserver; the caller observes the shared collectionLiveData.
     */
    override fun list(remotePath: String): LiveData<Resource<List<ChatWrap>>> {
        val query = fireStore.collection(remotePath)
        collectionObserver = query.addSnapshotListener(QueryEventListener(remotePath))
        return collectionLiveData
    }

    /**
     * Matched by id alone, since the map's keys are stored rows whose other fields change; null
     * until the DAO observer in init has posted a group with this id.
     */
    fun groupById(id: String): GroupChat? {
        return chatLocalDbLiveData.value?.keys?.firstOrNull { it.id == id }
    }

    internal fun groupDoc(id: String): DocumentReference {
        return fireStore.collection("groupChats").document(id)
    }

    // The signed-in user's profile document, which holds the private chat with the trainer
    internal fun userDoc(): DocumentReference =
        fireStore.document(FBCollection.User.getDocPath(FirebaseAuth.getInstance().currentUser!!.uid))

    /**
     * False for an unknown group, for a group whose list is still null, and for an empty list.
     */
    fun hasChats(groupId: String): Boolean {
        return chatLocalDbLiveData.value?.get(groupById(groupId))?.isNullOrEmpty() == false
    }


    /**
     * Blocks the calling thread until the DAO returns; a null id returns null without a lookup.
     */
    fun messageExists(id: String?): UserChat? {
        return runBlocking {
            id?.let { chatDao.getChatById(it) }
        }
    }


    /**
     * Reads the stored row, not the in-memory key, and blocks the caller until it returns.
     */
    fun getGroupFromDb(groupId: String): GroupChat? {
        return runBlocking {
            chatDao.getGroupById(groupId)
        }
    }

    /**
     * The listener is attached only in the completion callback, after the page query has returned.
     */
    fun loadAndListenPrivateChats() {
        loadingLiveData.postValue(true)
        loadPrivateChats(false) { listenPrivateChats(); loadingLiveData.postValue(false) }

    }

    /**
     * If the group is not in the map yet, loadGroupMessages returns at once and this callback
     * never runs.
     */
    fun loadAndListenGroupMessages(groupId: String) {
        loadingLiveData.postValue(true)
        loadGroupMessages(groupId, false) { listenGroupMessages(groupId); loadingLiveData.postValue(false) }
    }

    /**
     * Bound to the GroupChat instance found when listening started. Removals are ignored, and so
     * are changes still waiting for the server. Because metadata changes are included, a local
     * write comes back as a change once the server confirms it, and it is stored then.
     */
    private class GroupQueryEventListener constructor(private val groupChat: GroupChat) :
        EventListener<QuerySnapshot> {

        override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
            value?.let {
                val docChangesList = it.documentChanges.filter {
                    it.type != DocumentChange.Type.REMOVED &&
                            it.document.metadata.hasPendingWrites() == false
                }
                if (docChangesList.isNotEmpty()) {
                    populateChatMessages(groupChat, docChangesList, null)
                    postUpdate()
                }
            }
        }
    }


    /**
     * The trainer id stands for the private chat, which pages backward and then posts an update. A
     * group pages backward and then makes sure its listener is on; listenGroupMessages skips this
     * when the listener already is.
     */
    fun loadMore(groupId: String) {
        dump("loadMore called $groupId")
        if (groupId.isEmpty())
            return
        if (groupId == preference.trainerId)
            getPreviousMessages(false, preference.trainerId) { postUpdate() }
        else
            getPreviousMessages(false, groupId) { listenGroupMessages(groupId) }
    }


    /**
     * Picks one of three queries from the group's stored cursors. With isLoadMore and a known
     * oldest message, it takes the 50 before it, newest first. Without isLoadMore and with a known
     * newest message, it takes up to 2000 after it, oldest first, marked forward. Otherwise it
     * takes the newest 100. It returns at once, without calling onLoadComplete, when no user id is
     * set.
     */
    internal fun loadPrivateChats(isLoadMore: Boolean = false, onLoadComplete: () -> Unit) {
        val userId = preference.userId ?: return
        if (userId.isBlank())
            return
        val groupChat = groupById(preference.trainerId)
        // Null when the trainer's chat is not in the map, which leads to the newest-100 query.
        fetchedTill = groupChat?.fetchedTill
        fetchedTo = groupChat?.fetchedTo
        fullyFetched = groupChat?.fullyFetched == true
        var isForward = false
        var pageLimit = initialPageLimit
        CoroutineScope(Dispatchers.IO).launch {
            val messages = userDoc().collection("messages")
            val latest = fetchedTo
            val oldest = fetchedTill
            val query = when {
                isLoadMore && oldest != null -> {
                    pageLimit = previousPageLimit
                    messages.orderBy(Chat::timestamp.name, Query.Direction.DESCENDING)
                        .whereLessThan(Chat::timestamp.name, Timestamp(oldest))
                }
                !isLoadMore && latest != null -> {
                    // Only what arrived after the newest stored message
                    isForward = true
                    pageLimit = forwardPageLimit
                    messages.orderBy(Chat::timestamp.name, Query.Direction.ASCENDING)
                        .whereGreaterThan(Chat::timestamp.name, Timestamp(latest))
                }
                else -> messages.orderBy(Chat::timestamp.name, Query.Direction.DESCENDING)
            }
            // A failed query gives an empty list, which leaves the cursors as they were.
            val documents = runCatching { Tasks.await(query.limit(pageLimit).get()).documents }
                .getOrNull().orEmpty()
            populateChatMessages(null, null, documents, isForward, pageLimit)
            // Also fetches the newest page again as an initial backward page. getPreviousMessages
            // only launches its work, so onLoadComplete runs without waiting for it, here on the
            // IO coroutine.
            if (!isLoadMore) getPreviousMessages(true, preference.trainerId) {}
            onLoadComplete()
        }
    }


    internal fun listenPrivateChats() {
        // The old registration is dropped before the user checks, so even with no user nothing
        // keeps listening.
        activeRegistrationForUAT?.remove()
        val userId = preference.userId ?: return
        if (userId.isBlank())
            return
        val path = userDoc().collection("messages").path
        val query = userDoc().collection("messages")
            .orderBy(Chat::_uat.name, Query.Direction.ASCENDING)
            .whereGreaterThanOrEqualTo(Chat::_uat.name, Timestamp(Date()))
        // Ordering and filtering on _uat from now, with metadata changes included, delivers
        // messages created or updated after this call, including the server's confirmation of
        // local writes.
        activeRegistrationForUAT =
            query.addSnapshotListener(MetadataChanges.INCLUDE, QueryEventListener(path))
    }


    /**
     * Makes the same three-way query choice as loadPrivateChats, but on the group's own message
     * collection; a group not in the map ends the call without running onLoadComplete.
     */
    internal fun loadGroupMessages(
        groupId: String,
        isLoadMore: Boolean = false,
        onLoadComplete: () -> Unit
    ) {
        val groupChat = groupById(groupId) ?: return

        fetchedTill = groupChat.fetchedTill
        fetchedTo = groupChat.fetchedTo
        fullyFetched = groupChat.fullyFetched ?: false

        var isForward = false
        var pageLimit = initialPageLimit
        CoroutineScope(Dispatchers.IO).launch {
            val messages = groupDoc(groupId).collection("messages")
            val latest = fetchedTo
            val oldest = fetchedTill
            val query = when {
                isLoadMore && oldest != null -> {
                    pageLimit = previousPageLimit
                    messages.orderBy(Chat::timestamp.name, Query.Direction.DESCENDING)
                        .whereLessThan(Chat::timestamp.name, Timestamp(oldest))
                }
                !isLoadMore && latest != null -> {
                    // Only what arrived after the newest stored message
                    isForward = true
                    pageLimit = forwardPageLimit
                    messages.orderBy(Chat::timestamp.name, Query.Direction.ASCENDING)
                        .whereGreaterThan(Chat::timestamp.name, Timestamp(latest))
                }
                else -> messages.orderBy(Chat::timestamp.name, Query.Direction.DESCENDING)
            }
            val documents = runCatching { Tasks.await(query.limit(pageLimit).get()).documents }
                .getOrNull().orEmpty()
            populateChatMessages(groupChat, null, documents, isForward, pageLimit)
            // The follow-up page and the completion callback, such as listenGroupMessages from
            // loadAndListenGroupMessages, run on the main thread, where the listener state is read
            // and written.
            withContext(Dispatchers.Main) {
                if (!isLoadMore) getPreviousMessages(true, groupId) {}
                onLoadComplete()
            }
        }


    }


    /**
     * Only one group listener exists at a time; this holds the id of the group it belongs to.
     */
    private var activeListeningGroup: String? = null
    private var groupActiveRegistrationUAT: ListenerRegistration? = null
    /**
     * Returns early when the group is already being listened to or is not in the map. Otherwise it
     * replaces the previous group's listener, so switching groups stops updates for the former
     * one.
     */
    internal fun listenGroupMessages(groupId: String) {
        if (activeListeningGroup == groupId)
            return
        val groupChat = groupById(groupId) ?: return
        groupActiveRegistrationUAT?.remove()
        activeListeningGroup = groupId
        val query = groupDoc(groupId).collection("messages")
            .orderBy(Chat::_uat.name, Query.Direction.ASCENDING)
            .whereGreaterThanOrEqualTo(Chat::_uat.name, Timestamp(Date()))
        groupActiveRegistrationUAT =
            query.addSnapshotListener(
                MetadataChanges.INCLUDE,
                GroupQueryEventListener(groupChat)
            )
    }


    /**
     * With isInitial it fetches the newest 100 whatever the cursors say. Otherwise it fetches the
     * 50 older than the group's fetchedTill, or the newest 50 when that is null. For example, with
     * fetchedTill at 10:00 and 12 messages before it, the page holds those 12, fetchedTill moves
     * to the oldest of them, and since 12 < 50, fullyFetched becomes true.
     */
    internal fun getPreviousMessages(isInitial: Boolean, groupId: String, onLoadComplete: () -> Unit) {
        val groupChat = groupById(groupId) ?: return
        CoroutineScope(Dispatchers.IO).launch {
            fetchedTill = groupChat.fetchedTill
            fetchedTo = groupChat.fetchedTo
            fullyFetched = groupChat.fullyFetched ?: false
            val messages = if (groupId == preference.trainerId)
                userDoc().collection("messages")
            else
                groupDoc(groupId).collection("messages")
            val pageLimit = if (isInitial) initialPageLimit else previousPageLimit
            var query = messages.orderBy(Chat::timestamp.name, Query.Direction.DESCENDING)
            val oldest = groupChat.fetchedTill
            if (!isInitial && oldest != null)
                query = query.whereLessThan(Chat::timestamp.name, Timestamp(oldest))
            val documents = runCatching { Tasks.await(query.limit(pageLimit).get()).documents }
                .getOrNull().orEmpty()
            populateChatMessages(groupChat, null, documents, false, pageLimit)
            onLoadComplete()
        }
    }


    /**
     * Every caller passes exactly one of the two lists. docChangesList comes from listeners; its
     * changes keep their pending-write flag and may start an upload. docList comes from page
     * queries, which also move the cursors. Storage is then handed to the main thread.
     */
    internal fun populateChatMessages(
        groupWrap: GroupChat?,
        docChangesList: List<DocumentChange>?,
        docList: List<DocumentSnapshot>?,
        isForward: Boolean = false,
        pageLimit: Long? = null
    ) {
        val chatList: MutableList<ChatWrap> = mutableListOf()
        var fetchedCountMinCurrentPageLimit: Boolean? = null
        if (!docChangesList.isNullOrEmpty())
            docChangesList.forEach {
                val chatWrap = ChatWrap(
                    it.document.id,
                    it.document.reference.path,
                    it.document.toObject(Chat::class.java),
                    it.document.metadata.hasPendingWrites()
                )
                chatList.add(chatWrap)
                with(chatWrap) {
                    // completed != false holds both when the part is missing and when it is
                    // complete, so only a media or attachment explicitly marked not completed goes
                    // on to the upload check.
                    if ((chat.media?.completed != false) && chat.attachment?.completed != false)
                        return@with
                    checkForPendingFileUploads(chatWrap, it)
                }
            }
        if (!docList.isNullOrEmpty()) {
            docList.forEach {
                val chatWrap = ChatWrap(
                    it.id, it.reference.path,
                    it.toObject(Chat::class.java) as Chat, false
                )
                chatList.add(chatWrap)
            }

            // Forward queries are ascending, so the newest message is last; backward ones are
            // descending, so the newest is first.
            val latestTimeStamp: Date?
            val oldestTimeStamp: Date?
            if (isForward) {
                // A forward page says nothing about older history, so it leaves fullyFetched
                // unknown.
                fetchedCountMinCurrentPageLimit = null
                latestTimeStamp = chatList.lastOrNull()?.chat?.timestamp?.toDate()
                oldestTimeStamp = chatList.firstOrNull()?.chat?.timestamp?.toDate()
            } else {
                // A page shorter than its limit means nothing older remains: 40 messages for a
                // limit of 100 gives true, and exactly 100 gives false.
                fetchedCountMinCurrentPageLimit = pageLimit?.let { chatList.size < it }
                latestTimeStamp = chatList.firstOrNull()?.chat?.timestamp?.toDate()
                oldestTimeStamp = chatList.lastOrNull()?.chat?.timestamp?.toDate()
            }
            // The cursors only widen: fetchedTo moves later and fetchedTill earlier. With
            // fetchedTill at 10:00, a page whose oldest message is from 09:30 moves it to 09:30,
            // while one whose oldest is from 10:15 leaves it unchanged.
            if (fetchedTo == null)
                fetchedTo = latestTimeStamp
            if (latestTimeStamp != null && latestTimeStamp.after(fetchedTo))
                fetchedTo = latestTimeStamp

            if (fetchedTill == null)
                fetchedTill = oldestTimeStamp
            if (oldestTimeStamp != null && oldestTimeStamp.before(fetchedTill))
                fetchedTill = oldestTimeStamp

            fullyFetched = fetchedCountMinCurrentPageLimit == true
        }
        // Live changes keep the group's stored cursors instead of the shared fields, which may
        // hold another load's values, so they never move the paging window; a null group means the
        // private chat.
        val own = if (docList == null) groupById(groupWrap?.id ?: preference.trainerId) else null
        val till = if (docList == null) own?.fetchedTill else fetchedTill
        val to = if (docList == null) own?.fetchedTo else fetchedTo
        // Main.immediate runs the store at once when already on the main thread, as in listener
        // callbacks, and otherwise queues it there.
        CoroutineScope(Dispatchers.Main.immediate).launch { storeChatMessages(groupWrap, chatList, to, till, fetchedCountMinCurrentPageLimit) }
    }

    // The in-memory map is chatLocalDbLiveData's value, so it is changed on the main thread only
    private fun storeChatMessages(groupWrap: GroupChat?, chatList: List<ChatWrap>, fetchedTo: Date?, fetchedTill: Date?, fetchedCountMinCurrentPageLimit: Boolean?) {
        // A null group or the trainer id selects the private chat. When that chat is not in the
        // map, it is created from the current user's last-message fields and the trainer's image.
        // Any other group uses the map's instance when there is one.
        val groupChat = when {
            groupWrap == null || groupWrap.id == preference.trainerId ->
                groupById(preference.trainerId) ?: GroupChat(
                    id = preference.trainerId,
                    lastMessageAuthorId = UserRepository.currentUser?.user?.lastMessageAuthorId,
                    lastMessageBody = UserRepository.currentUser?.user?.lastMessageBody,
                    lastMessageId = UserRepository.currentUser?.user?.lastMessageId,
                    lastMessageTimestamp = UserRepository.currentUser?.user?.lastMessageTimestamp?.toDate(),
                    lastMessageType = UserRepository.currentUser?.user?.lastMessageType,
                    thumbnail = TrainerRepository.trainer?.trainer?.profile?.image
                )
            else -> groupById(groupWrap!!.id) ?: groupWrap
        }
        // A key's hash covers the cursors, so its entry is taken out while they change
        val held = chatLocalDbLiveData.value?.takeIf { it.containsKey(groupChat) }
        // held is null when the group is not a key; the cursors are then only set on this object
        // and written below.
        val messages = held?.remove(groupChat)
        groupChat.fetchedTo = fetchedTo
        groupChat.fetchedTill = fetchedTill
        // Live changes, forward pages and empty pages pass null here.
        groupChat.fullyFetched = fetchedCountMinCurrentPageLimit
        held?.put(groupChat, messages)
        // Only the cursors come from here: the group's other fields are the ones last stored, which may be newer than this copy
        val cursors = groupChat.copy()
        CoroutineScope(groupWrites).launch {
            groupWriteLock.withLock {
                // Under the lock, the newest stored row is read and only its three cursor fields
                // are replaced; a group with no row yet is written as this copy.
                chatDao.insertOrReplaceGroup(chatDao.getGroupById(cursors.id)
                    ?.copy(fetchedTo = cursors.fetchedTo, fetchedTill = cursors.fetchedTill, fullyFetched = cursors.fullyFetched) ?: cursors)
            }
        }
        // With no messages, only the cursors are stored. The list held in the map is changed in
        // place, and a group without one gets a new list.
        if (chatList.isNotEmpty()) {
            val existingChat =
                chatLocalDbLiveData.value?.entries?.firstOrNull { it.key.id == groupChat.id }?.value
                    ?: mutableListOf()
            chatList.forEach {
                val chatData = convertChatWrapToUserChat(it, groupChat.id)
                // Each message is written to the database on its own, and an in-memory message
                // with the same id is replaced, so duplicates from overlapping pages collapse to
                // one entry.
                updateChatInLocalDb(chatData)
                existingChat.firstOrNull { exist -> exist.id == it.id }?.let { exist ->
                    existingChat.remove(exist)
                }
                existingChat.add(chatData)
            }
            chatLocalDbLiveData.value?.let {
                // Stored under the same key instance that was reinserted above, so the entry is
                // replaced rather than added; with no map yet, nothing is kept in memory.
                it[groupChat] = getSortedChatList(existingChat)
                chatLocalDbLiveData.postValue(it)
            }
        }
    }

    /**
     * Only the stored rows are deleted; the in-memory map keeps its messages.
     */
    internal fun restAllMessages(groupId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            chatDao.deleteChatByGroupId(groupId)
        }
    }

    /**
     * Lets a message id be offered for upload again once its stored media is complete, then hides
     * the loading state.
     */
    internal fun postUpdate() {
        chatLocalDbLiveData.value?.forEach {
            it.value?.toList()?.let { list -> resetPendingFileUploads(list) }
        }
        loadingLiveData.postValue(false)
    }

    /**
     * After the base handling, confirmed and non-removed changes are stored with no group, which
     * storeChatMessages files under the private chat.
     */
    override fun onCollectionSnapshot(
        remotePath: String,
        snapshot: QuerySnapshot?,
        ld: MutableLiveData<Resource<List<ChatWrap>>>
    ) {
        super.onCollectionSnapshot(remotePath, snapshot, ld)
        snapshot?.let {
            val docChangesList = it.documentChanges.filter {
                it.type != DocumentChange.Type.REMOVED &&
                        it.document.metadata.hasPendingWrites() == false
            }
            if (docChangesList.isNotEmpty()) {
                populateChatMessages(null, docChangesList, null)
                postUpdate()
            }
        }
    }


    /**
     * Merges the remote group list into a copy of the map and writes the merged groups to the
     * database; the in-memory map itself changes only when the DAO observer in init sees those
     * rows.
     */
    fun syncChatMap(list: List<GroupChatsWrap>) {
        val existingMap = mutableMapOf<GroupChat, MutableList<UserChat>?>()
        chatLocalDbLiveData.value?.let {
            existingMap.putAll(it)
        }

        val remoteChatList = list.map {
            convertGroupWrapToEntity(it)
        }
        remoteChatList.forEach {
            if (!existingMap.containsKey(it))
                existingMap[it] = null
        }
        // Groups missing from the remote list are dropped, except the private chat with the
        // trainer.
        existingMap.keys.toList().minus(remoteChatList.toSet()).forEach {
            if (it.id != preference.trainerId)
                existingMap.remove(it)
        }
        val sycnedMap = mutableMapOf<GroupChat, MutableList<UserChat>?>()
        // Fresh remote rows take the in-memory cursors, looked up by id, so a refresh does not
        // reset paging.
        remoteChatList.forEach {
            it.fetchedTill = groupById(it.id)?.fetchedTill
            it.fetchedTo = groupById(it.id)?.fetchedTo
            it.fullyFetched = groupById(it.id)?.fullyFetched
            sycnedMap[it] = existingMap[it]
        }
        // Add all local chats with no remote chats
        sycnedMap.putAll(existingMap.filterKeys { !sycnedMap.keys.contains(it) })
        existingMap.clear()
        existingMap.putAll(sycnedMap)
        // The membership part comes from the remote row with the same id, or stays as it was for
        // groups that exist only locally.
        existingMap.forEach {
            it.key.groupPart =
                remoteChatList.firstOrNull { rc -> rc.id == it.key.id }?.groupPart
                    ?: it.key.groupPart
        }
        // The direct chat's row is stored by syncPrivateChat and the message loads; the copy held here may be older
        existingMap.filterKeys { it.id != preference.trainerId }.forEach {
            updateGroupInLocalDb(it.key)
        }
    }


    /**
     * Works on a copy so the map's key is not changed in place. The stored row then reaches the
     * map through the DAO observer in init, which keeps the loaded messages.
     */
    fun syncPrivateChat(user: UserWrap) {
        (groupById(preference.trainerId)?.copy()
            ?: GroupChat(id = preference.trainerId, thumbnail = TrainerRepository.trainer?.trainer?.profile?.image)).also {
            it.lastMessageAuthorId = user.user.lastMessageAuthorId
            it.lastMessageId = user.user.lastMessageId
            it.lastMessageBody = user.user.lastMessageBody
            it.lastMessageType = user.user.lastMessageType
            it.lastMessageTimestamp = user.user.lastMessageTimestamp?.toDate()
            updateGroupInLocalDb(it)
        }

    }

    /**
     * A null group id writes to the private chat. The document id is generated on the client, so
     * it is known before the write; the write is not awaited, and onSuccess gets the id right away
     * whatever the outcome.
     */
    fun addMessage(groupId: String?, data: Any, onSuccess: (id: String) -> Unit) {
        val doc = groupId?.let {
            groupDoc(it).collection("messages").document()
        } ?: run {
            userDoc().collection("messages").document()
        }
        doc.set(data)
        onSuccess.invoke(doc.id)
    }



    /**
     * Merges the given fields into the user's profile document without waiting for the result.
     */
    fun updateLastSeen(map: Map<String, Any>) {
        userDoc().update(map)
    }

    /**
     * Unread means total minus read, and zero when the current user wrote the last message; for
     * example, 12 total and 9 read gives 3. The private chat counts from the user profile, and a
     * group counts from its totalMessages and its membership read_count.
     */
    fun calculateUnreadCount(groupId: String): Int {
        val uid = UserRepository.currentUser?.user?.uid
        if (groupId == preference.trainerId) {
            if (UserRepository.currentUser?.user?.lastMessageAuthorId == uid)
                return 0
            val readCount = UserRepository.currentUser?.user?.readCount ?: 0
            val totalMessages = UserRepository.currentUser?.user?.total_messages ?: 0
            return (totalMessages - readCount).toInt()
        } else {
            val groupChat = groupById(groupId) ?: return 0
            val totalMessage = groupChat.totalMessages ?: 0
            val readCount = groupChat.groupPart?.read_count ?: 0
            if (groupChat.lastMessageAuthorId == uid)
                return 0
            return (totalMessage - readCount)
        }
    }


    /**
     * Counts chats with at least one unread message, the private one included, not the messages
     * themselves.
     */
    fun calculateTotalBadgeCount(): Int {
        val unreadGroupCount =
            chatLocalDbLiveData.value?.keys?.filter { calculateUnreadCount(it.id) > 0 }?.count() ?: 0
        return max(0, unreadGroupCount)
    }


    fun calculatePrivateBadgeCount(): Int {
        return calculateUnreadCount(preference.trainerId)
    }

    /**
     * The same count with the private chat left out.
     */
    fun calculateGroupsOnlyBadgeCount(): Int {
        val unreadGroupCount = chatLocalDbLiveData.value?.keys?.filter {
            it.id != preference.trainerId && calculateUnreadCount(it.id) > 0
        }?.count() ?: 0
        return max(0, unreadGroupCount)
    }



    /**
     * Each message id is offered once. Only added image, video, attachment or audio messages,
     * compared without case, go to pendingWritesLiveData, and the id is remembered so later
     * snapshots skip it.
     */
    private fun checkForPendingFileUploads(chatWrap: ChatWrap, documentChange: DocumentChange) {
        if (uploadablePendingFiles.contains(documentChange.document.id))
            return
        if (documentChange.type == DocumentChange.Type.ADDED &&
            (chatWrap.chat.type.equals(MessageType.IMAGE.value, true) ||
                    chatWrap.chat.type.equals(MessageType.VIDEO.value, true) ||
                    chatWrap.chat.type.equals(MessageType.ATTACHMENT.value, true) ||
                    (chatWrap.chat.type.equals(MessageType.AUDIO.value, true)))
        ) {
            uploadablePendingFiles.add(documentChange.document.id)
            pendingWritesLiveData.value = chatWrap
        }
    }

    /**
     * The stored media field holds either image or attachment data, so both kinds are released
     * once complete.
     */
    private fun resetPendingFileUploads(list: List<UserChat>) {
        list.forEach {
            if (uploadablePendingFiles.contains(it.id) && it.media?.completed == true)
                uploadablePendingFiles.remove(it.id)
        }
    }


    /**
     * Finds the message in memory, does nothing when it is not there, and applies the reaction
     * both to Firestore and to the local copy. The reacting key is the part after the first colon
     * of the stored user id, or the whole id when there is no colon: "p:u1" gives "u1", and "u1"
     * stays "u1". A null reactStr removes the user's reaction.
     */
    fun addMessageReact(groupId: String?, messageId: String, reactStr: String?) {
        val oldMessage = getChatWrapById(messageId) ?: return
        val userId =
            preference.userId?.split(":")?.getOrNull(1) ?: preference.userId ?: ""
        reactStr?.let {
            if (oldMessage.chat.react == null) {
                oldMessage.chat.react = mutableMapOf(
                    Pair(
                        userId,
                        ReactItemModel(FieldValue.serverTimestamp(), reactStr)
                    )
                )
            } else
                oldMessage.chat.react?.put(
                    userId, ReactItemModel(FieldValue.serverTimestamp(), reactStr)
                )
        }

        // The local _uat is set now, so the stored row shows the update before the server
        // timestamp comes back.
        oldMessage.chat._uat = Timestamp.now()

        if (groupId != null) {
            val doc = groupDoc(groupId).collection("messages").document(messageId)
            if (reactStr != null)
                // The whole reaction map is written, replacing the server's field with the local
                // map plus this reaction, and _uat is touched so the _uat listeners pick up the
                // change.
                doc.update(
                    Chat::react.name, oldMessage.chat.react,
                    Chat::_uat.name, FieldValue.serverTimestamp()
                )
            else {
                // A dotted path deletes only this user's entry in the reaction map.
                doc.update(
                    "${Chat::react.name}.$userId", FieldValue.delete(),
                    Chat::_uat.name, FieldValue.serverTimestamp()
                )
                oldMessage.chat.react?.remove(userId)
            }
            val chatEntity = convertChatWrapToUserChat(oldMessage, groupId)
            updateChatInLocalDb(chatEntity)
            // Only react and reactSortedValue of the listed message are patched, then the same map
            // is reposted so observers refresh.
            chatLocalDbLiveData.value?.also {
                val existingGroup = groupById(groupId)
                val chatList = it[existingGroup]
                chatList?.firstOrNull { msg -> msg.id == chatEntity.id }?.also { msg ->
                    msg.react = chatEntity.react
                    msg.reactSortedValue = chatEntity.reactSortedValue
                }
                chatLocalDbLiveData.postValue(it)
            }
        } else {
            val doc = userDoc().collection("messages").document(messageId)
            if (reactStr != null) {
                doc.update(
                    Chat::react.name, oldMessage.chat.react,
                    Chat::_uat.name, FieldValue.serverTimestamp()
                )
            } else {
                doc.update(
                    "${Chat::react.name}.$userId", FieldValue.delete(),
                    Chat::_uat.name, FieldValue.serverTimestamp()
                )
                oldMessage.chat.react?.remove(userId)
            }


            // The private chat is stored under the trainer id.
            val chatEntity = convertChatWrapToUserChat(oldMessage, preference.trainerId)
            updateChatInLocalDb(chatEntity)
            chatLocalDbLiveData.value?.also {
                val existingGroup = groupById(preference.trainerId)
                val chatList = it[existingGroup]
                chatList?.firstOrNull { msg -> msg.id == chatEntity.id }?.also { msg ->
                    msg.react = chatEntity.react
                    msg.reactSortedValue = chatEntity.reactSortedValue
                }
                chatLocalDbLiveData.postValue(it)
            }
        }
    }

    /**
     * Each write runs in its own coroutine, so two writes of the same message launched close
     * together are not ordered.
     */
    fun updateChatInLocalDb(userChat: UserChat) {
        CoroutineScope(Dispatchers.IO).launch {
            chatDao.insertOrReplaceChat(userChat)
        }
    }

    // Group rows are stored in the order they are written, so a row made from an older copy never replaces a newer one
    private val groupWrites = Dispatchers.IO.limitedParallelism(1)
    /**
     * The DAO calls can suspend and free the single thread, so the lock also keeps the
     * read-then-write in storeChatMessages from interleaving with another write.
     */
    private val groupWriteLock = Mutex()

    internal fun updateGroupInLocalDb(groupChat: GroupChat) {
        CoroutineScope(groupWrites).launch {
            groupWriteLock.withLock { chatDao.insertOrReplaceGroup(groupChat) }
        }
    }


    /**
     * Rebuilds a Firestore-shaped message from the in-memory row. Image types fill media, while
     * video, audio and attachment types fill attachment, and the reply is rebuilt the same way.
     * The path is left empty.
     */
    fun getChatWrapById(id: String): ChatWrap? {
        val item = chatLocalDbLiveData.value?.values?.filterNotNull()?.flatten()?.firstOrNull { it.id == id }
            ?: return null
        return ChatWrap(
            id = item.id,
            path = "",
            chat = Chat(
                authorId = item.authorId,
                body = item.body,
                timestamp = Timestamp(item.date),
                _uat = Timestamp(item.uat),
                type = item.type,
                sub_type = item.sub_type,
                media =
                if (item.type == MessageType.IMAGE.value)
                    item.media?.let {
                        ChatMedia(
                            aspect = it.aspect.toFloat(),
                            completed = it.completed,
                            base_path = it.baseUrl,
                            identifier = it.identifier,
                            imageData = it.imageData
                        )
                    }
                else null,
                attachment =
                if (item.type == MessageType.VIDEO.value ||
                    item.type == MessageType.AUDIO.value ||
                    item.type == MessageType.ATTACHMENT.value
                ) {
                    item.media?.let {
                        AttachmentData(
                            completed = it.completed,
                            base_path = it.baseUrl,
                            identifier = it.identifier,
                            size = it.size,
                            aspect = it.aspect.toFloat(),
                            imageData = it.imageData,
                            duration = it.duration
                        )
                    }
                } else null,
                deepLink = item.deepLink,
                staffId = item.staffId,
                deleted = item.deleted,
                groupId = item.groupId,
                reply =
                item.reply?.let { reply ->
                    Chat(
                        replyId = reply.id,
                        authorId = reply.authorId,
                        body = reply.body,
                        timestamp = Timestamp(reply.date),
                        _uat = Timestamp(reply.uat),
                        type = reply.type,
                        media =
                        if (reply.type == MessageType.IMAGE.value)
                            reply.media?.let {
                                ChatMedia(
                                    aspect = it.aspect.toFloat(),
                                    completed = it.completed,
                                    base_path = it.baseUrl,
                                    identifier = it.identifier,
                                    imageData = it.imageData
                                )
                            }
                        else null,
                        attachment =
                        if (reply.type == MessageType.VIDEO.value ||
                            reply.type == MessageType.AUDIO.value ||
                            reply.type == MessageType.ATTACHMENT.value
                        ) {
                            reply.media?.let {
                                AttachmentData(
                                    completed = it.completed,
                                    base_path = it.baseUrl,
                                    identifier = it.identifier,
                                    size = it.size,
                                    aspect = it.aspect.toFloat(),
                                    imageData = it.imageData,
                                    duration = it.duration
                                )
                            }
                        } else null,
                        staffId = reply.staffId,
                        groupId = reply.groupId
                    )
                },
                react = item.react?.mapValues {
                    // A reaction without a stored time gets the current time.
                    ReactItemModel(
                        Timestamp(it.value.uat ?: Date()),
                        it.value.text
                    )
                }?.toMutableMap()
            ),
            hasPendingWrites = false
        )
    }

    /**
     * Image data and attachment data are folded into one media entity, with media fields taken
     * first. The defaults are "0.5f" for aspect, true for completed, -1 for size and 0 for
     * duration, and missing times become now. timeStampNanoSecondWithId is the id followed by the
     * timestamp's nanoseconds, so "m1" with 500 gives "m1500". A message still waiting for the
     * server is stored as not sent.
     */
    private fun convertChatWrapToUserChat(wrap: ChatWrap, groupId: String): UserChat {
        return UserChat(
            wrap.id,
            timeStampNanoSecondWithId = wrap.id + "${wrap.chat.timestamp?.nanoseconds}",
            authorId = wrap.chat.authorId ?: "",
            body = wrap.chat.body,
            date = wrap.chat.timestamp?.toDate() ?: Date(),
            uat = wrap.chat._uat?.toDate() ?: Date(),
            type = wrap.chat.type ?: "",
            sub_type = wrap.chat.sub_type ?: "",
            isSent = !wrap.hasPendingWrites,
            deepLink = wrap.chat.deepLink ?: "",
            staffId = wrap.chat.staffId,
            groupId = groupId,
            deleted = wrap.chat.deleted,
            media = (wrap.chat.media ?: wrap.chat.attachment)?.let {
                ChatMediaEntity(
                    aspect = wrap.chat.media?.aspect?.toString() ?: wrap.chat.attachment?.aspect?.toString()
                    ?: "0.5f",
                    baseUrl = wrap.chat.media?.base_path ?: wrap.chat.attachment?.base_path ?: "",
                    identifier = wrap.chat.media?.identifier ?: wrap.chat.attachment?.identifier
                    ?: "",
                    completed = wrap.chat.media?.completed ?: wrap.chat.attachment?.completed
                    ?: true,
                    imageData = wrap.chat.media?.imageData ?: wrap.chat.attachment?.imageData
                    ?: "",
                    size = wrap.chat.attachment?.size ?: -1,
                    duration = wrap.chat.attachment?.duration ?: 0,
                )
            },
            reply =
            wrap.chat.reply?.let {
                // A reply body over 200 characters is cut to its first 200; a null body counts as
                // length 0 and stays null.
                ChatReply(
                    id = wrap.chat.reply?.replyId,
                    authorId = wrap.chat.reply?.authorId ?: "",
                    body =
                    if (wrap.chat.reply?.body?.length ?: 0 > 200) wrap.chat.reply?.body?.substring(
                        0,
                        200
                    )
                    else
                        wrap.chat.reply?.body,
                    date = wrap.chat.reply?.timestamp?.toDate() ?: Date(),
                    uat = wrap.chat.reply?._uat?.toDate() ?: Date(),
                    type = wrap.chat.reply?.type ?: "",
                    media = (wrap.chat.reply?.media ?: wrap.chat.reply?.attachment)?.let { _ ->
                        ChatMediaEntity(
                            aspect = wrap.chat.reply?.media?.aspect?.toString()
                                ?: wrap.chat.reply?.attachment?.aspect?.toString()
                                ?: "0.5f",
                            baseUrl = wrap.chat.reply?.media?.base_path
                                ?: wrap.chat.reply?.attachment?.base_path ?: "",
                            identifier = wrap.chat.reply?.media?.identifier
                                ?: wrap.chat.reply?.attachment?.identifier ?: "",
                            completed = wrap.chat.reply?.media?.completed
                                ?: wrap.chat.reply?.attachment?.completed ?: true,
                            imageData = wrap.chat.reply?.media?.imageData
                                ?: wrap.chat.reply?.attachment?.imageData ?: "",
                            size = wrap.chat.reply?.attachment?.size ?: -1,
                            duration = wrap.chat.reply?.attachment?.duration ?: 0,
                        )
                    },
                    staffId = wrap.chat.reply?.staffId,
                    groupId = groupId
                )
            },
            react = wrap.chat.react?.mapValues {
                // A time that is not a Timestamp, such as the serverTimestamp() sentinel that
                // addMessageReact puts in, becomes null.
                ChatReact(
                    uat = (it.value._uat as? Timestamp)?.toDate(),
                    text = it.value.text
                )
            }?.toMutableMap(),
            reactSortedValue = wrap.chat.reactSortedValue
        )
    }

    /**
     * Missing remote timestamps become the current time; the paging cursors are not set here.
     */
    internal fun convertGroupWrapToEntity(wrap: GroupChatsWrap) = GroupChat(
        id = wrap.id,
        cat = wrap.groupChats._cat?.toDate() ?: Date(),
        muat = wrap.groupChats._muat?.toDate() ?: Date(),
        uat = wrap.groupChats._uat?.toDate() ?: Date(),
        arn = wrap.groupChats.arn,
        cid = wrap.groupChats.cid,
        deletable = wrap.groupChats.deletable,
        deleted = wrap.groupChats.deleted,
        desc = wrap.groupChats.desc,
        desc_locales = wrap.groupChats.desc_locales,
        lastMessageAuthorId = wrap.groupChats.lastMessageAuthorId,
        lastMessageBody = wrap.groupChats.lastMessageBody,
        lastMessageId = wrap.groupChats.lastMessageId,
        lastMessageTimestamp = wrap.groupChats.lastMessageTimestamp?.toDate() ?: Date(),
        lastMessageType = wrap.groupChats.lastMessageType,
        name = wrap.groupChats.name,
        name_locales = wrap.groupChats.name_locales,
        refName = wrap.groupChats.refName,
        thumbnail = wrap.groupChats.thumbnail,
        totalClients = wrap.groupChats.totalClients,
        totalMessages = wrap.groupChats.totalMessages,
        type = wrap.groupChats.type,
        groupPart = GroupPart(
            from = wrap.groupPartOf.from?.toDate() ?: Date(),
            read = wrap.groupPartOf.read,
            mute = wrap.groupPartOf.mute,
            read_count = wrap.groupPartOf.read_count,
            till = wrap.groupPartOf.till?.toDate() ?: Date(),
            write = wrap.groupPartOf.write,
        )
    )

    /**
     * Sorts newest first by date. Equal dates fall back to comparing timeStampNanoSecondWithId as
     * strings, larger first. A null list gives an empty one.
     */
    internal fun getSortedChatList(chatList: List<UserChat>?): MutableList<UserChat> {
        return chatList?.sortedWith { o1, o2 ->
            if (o2!!.date > o1!!.date) {
                1
            } else if (o2.date == o1.date) {
                if (o2.timeStampNanoSecondWithId > o1.timeStampNanoSecondWithId)
                    1
                else
                    -1
            } else
                -1
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Stops both listeners and forgets the active group, so the next listenGroupMessages registers
     * again. Every group's list is emptied but the groups stay in the map, and
     * GroupChatsRepository is cleared too.
     */
    fun clear() {
        activeRegistrationForUAT?.remove()
        activeListeningGroup = null
        groupActiveRegistrationUAT?.remove()
        chatLocalDbLiveData.value?.let { list ->
            list.keys.forEach {
                list[it] = mutableListOf()
            }
            chatLocalDbLiveData.postValue(list)
        }
        GroupChatsRepository.clear()
    }
}
