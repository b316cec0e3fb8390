/*
 * Backs a chat screen that shows either the user's private channel with the trainer or one of
 * several group chats. It turns the repository's shared message map into a message list, a header,
 * a group-switcher cell list and group details, all published as LiveData. initChat or
 * setActiveGroup picks a group through loadGroup, which empties the other groups' cached messages
 * and starts listening. Each later change to ChatRepository.chatLocalDbLiveData reaches
 * observeChatMessages, which calls postMetaUpdate and, through it, postMessageUpdate. Upload and
 * download progress is kept in two maps keyed by media identifier and laid over every rebuilt
 * list. A selectedGroup equal to trainerId marks the private channel, and repository calls then
 * get null as the group id.
 */
package com.seltafen.fitness.modules.chat.legacy.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.booking.BookingVmDelegate
import com.seltafen.fitness.modules.booking.IBookingVmDelegate
import com.seltafen.fitness.modules.chat.ChatGroupBrief
import com.seltafen.fitness.modules.chat.ChatGroupDetails
import com.seltafen.fitness.modules.chat.ChatGroupHeader
import com.seltafen.fitness.modules.chat.ChatGroupsHeaderTitle
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentAudioMessage
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentMessage
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentPreview
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentVideoMessage
import com.seltafen.fitness.modules.chat.legacy.local.BaseMessage
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.local.ImageMessage
import com.seltafen.fitness.modules.chat.legacy.local.ImagePreview
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.local.VideoPreview
import com.seltafen.fitness.modules.chat.legacy.utils.AudioChatAttachment
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.groupClasses.getServiceCells
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.common.ChatFileUploadData
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.ifNull
import com.seltafen.fitness.support.extension.stringifyToThousands
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.ChatWrap
import com.seltafen.repository.components.GroupChatsWrap
import com.seltafen.repository.components.ReportWrap
import com.seltafen.repository.core.AccountRepository
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.GroupChatsRepository
import com.seltafen.repository.core.ReportRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Report
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.db.entities.ChatMedia
import com.seltafen.repository.db.entities.ChatReply
import com.seltafen.repository.db.entities.UserChat
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.ServiceType
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Booking state (service, staff, location, slot) lives in the BookingVmDelegate, which gets the
 * same preferences and BookingApi; the methods at the end of the class read it back through
 * getService.
 */
class ChatPagedFragmentViewModel(
    val app: Application,
    private val appPreference: AppPreference,
    private val sharedPreferences: SharedPreferences,
    private val bookingApi: BookingApi
) : BaseScopeViewModel(app), IBookingVmDelegate by BookingVmDelegate(app, appPreference, bookingApi) {
    /**
     * The view model must be created only while a Firebase user is signed in, because the non-null
     * assertion throws otherwise.
     */
    val userId: String = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Keeps the part after the first colon when there is one. For example, "x:42" gives "42", "42"
     * stays "42" and a null preference gives an empty string. The result marks the current user's
     * own messages, reply labels and reactions.
     */
    private val uid = (appPreference.userId?.split(":")?.getOrNull(1) ?: appPreference.userId).orEmpty()
    /**
     * Used as the header title only when singleChannelMode is on and this value is not empty.
     */
    private var singleChannelCustomName: String? = null
    var singleChannelMode = false
    /**
     * Holds trainerId while the private channel is shown and a group id otherwise. An empty or
     * invalid value makes postMessageUpdate and postMetaUpdate switch to a default group before
     * they do anything else.
     */
    private var selectedGroup: String
    lateinit var roomName: String

    /**
     * Has no replay, so an id emitted while nothing collects the flow is dropped rather than held
     * for a later collector.
     */
    private val _flowLaunchService = MutableSharedFlow<String>()
    val flowLaunchService = _flowLaunchService.asSharedFlow()
    /**
     * Read once at construction. It serves both as the trainer's author id and as the id of the
     * private-channel group.
     */
    val trainerId: String = appPreference.trainerId

    /**
     * Posted with postValue from sendPreviewMessage, so the signal may be sent from any thread.
     */
    private val _sendMessageLiveData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }
    val sendMessageLiveData: LiveData<Event<Boolean>> by lazy { _sendMessageLiveData }

    /**
     * Receives pending media messages whose upload has not completed, from
     * checkMessageTypeAndUpload.
     */
    private val _senderMessageSentLiveData: MutableLiveData<Event<UserChatMessage>> by lazy { MutableLiveData() }
    val senderMessageSentLiveData: LiveData<Event<UserChatMessage>> by lazy { _senderMessageSentLiveData }

    private val _closeAudioChatMutableLiveData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }
    val closeAudioChatLiveData: LiveData<Event<Boolean>> by lazy { _closeAudioChatMutableLiveData }

    private val _audioAttachmentMutableLiveData: MutableLiveData<Event<AudioChatAttachment>> by lazy { MutableLiveData() }
    val audioAttachmentLiveData: LiveData<Event<AudioChatAttachment>> by lazy { _audioAttachmentMutableLiveData }

    var scrollBottom = false
    var roomSwitcherIsNeeded = false
    var totalMessages: Long = -1
    var trainerReadCount: Long = -1
    var userlastTimeStamp: Long = -1

    /**
     * Property initializers and this block run in declaration order. selectedGroup gets its first
     * value here from the saved preference, and the delegate is handed this view model's scope and
     * output channels before any booking call can run.
     */
    init {
        setScope(viewModelScope)
        setDialogFlow(_flowDialog)
        setLoadDataLd(loadDataLD)
        setShowToastLd(showToast)
        selectedGroup = appPreference.selectedGroupChat
    }

    /**
     * Stored in preferences rather than in the view model, so the count outlives this screen; the
     * two flags below work the same way.
     */
    var userUnReadCount: Long
        get() = appPreference.userUnReadCount
        set(value) {
            appPreference.userUnReadCount = value
        }

    var isAudioRecordingPermissionAsked: Boolean
        get() = appPreference.isAudioRecordingPermissionAsked
        set(value) {
            appPreference.isAudioRecordingPermissionAsked = value
        }

    var isWriteExternalPermissionAsked: Boolean
        get() = appPreference.isWriteExternalStoragePermissionAsked
        set(value) {
            appPreference.isWriteExternalStoragePermissionAsked = value
        }

    fun sendPreviewMessage() {
        _sendMessageLiveData.postValue(Event(true))
    }

    /**
     * Uses setValue, so unlike sendPreviewMessage it must be called on the main thread;
     * sendAudioAttachment has the same rule.
     */
    fun closeAudioChat() {
        _closeAudioChatMutableLiveData.value = Event(true)
    }

    fun sendAudioAttachment(audioChatAttachment: AudioChatAttachment) {
        _audioAttachmentMutableLiveData.value = Event(audioChatAttachment)
    }

    var isReply: Boolean = false

    /**
     * The fields below are screen state the fragment reads and writes. Of them, this class itself
     * clears only replyPayload, and it does so when a message is sent.
     */
    var attachmentPreview: AttachmentPreview? = null
    var attachmentVideoPreview: VideoPreview? = null
    var imageCaptureFileName: Uri? = null
    var imagePreview: ImagePreview? = null
    var replyPayload: UserChatMessage? = null
    var replyClickedPayload: UserChatMessage? = null
    var reactPayload: UserChatMessage? = null
    /**
     * bookingSessionEnabled treats a null or empty list as no existing one-to-one bookings.
     */
    var oneToOneBookingList: List<BookingWrap>? = null
    /**
     * Filled by initChat. bookingSessionEnabled then needs it to be non-empty for users with no
     * bookings.
     */
    var serviceMetaCellList: List<ServiceMetaCell>? = null
    var replyViewVisibilityLiveData = MutableLiveData(false)
    var changeGroupInitiatedLiveData = MutableLiveData(false)

    /**
     * Holds section headers as well as group briefs, in the order postMetaUpdate builds.
     */
    val chatGroupBriefs = MutableLiveData<List<Cell>>()
    val chatGroupDetails = MutableLiveData<ChatGroupDetails>()
    /**
     * null means a group is loading after a switch, while an empty list means the selected group
     * is missing from the cached map.
     */
    val chatListLiveData = MutableLiveData<List<UserChatMessage>?>(null)
    val chatGroupHeader = MutableLiveData<ChatGroupHeader?>()
    /**
     * Never given a value here; it only serves as the switchMap result in observerPendingWrites.
     */
    private val trackPendingWrite = MutableLiveData<UserChatMessage>()

    private val chatMapLiveData = MutableLiveData<Map<GroupChatsWrap, List<ChatWrap>>>()

    /**
     * Keyed by media identifier, and a newer entry replaces an older one. Entries stay across
     * group switches and are laid over every rebuilt list in postMessageUpdate.
     */
    private val chatFileUploadDataMap = HashMap<String, ChatFileUploadData>()
    private val chatFileDownloadDataMap = HashMap<String, ChatFileUploadData>()

    /**
     * The type check ignores case, so "Video" and "video" match the same branch. A message whose
     * media is missing or not yet completed is posted to senderMessageSentLiveData so the fragment
     * can start the upload; any other type is ignored. For example, a VIDEO pending write with
     * media.completed false is marked UPLOADING and then posted.
     */
    private fun checkMessageTypeAndUpload(chat: UserChatMessage) {
        dump("ChatPagedFragmentViewModel Checking newly added message $chat")
        when {
            chat.type.equals(MessageType.IMAGE.value, ignoreCase = true) -> {
                // Image messages are posted without an UPLOADING status, unlike the other three
                // media types.
                if (chat.media == null || !chat.media!!.completed) {
                    _senderMessageSentLiveData.postValue(Event(chat))
                }
            }

            chat.type.equals(MessageType.ATTACHMENT.value, ignoreCase = true) -> {
                if (chat.media == null || !chat.media!!.completed) {
                    chat.setDownloadingStatus(DownloadingStatus.UPLOADING.value)
                    _senderMessageSentLiveData.postValue(Event(chat))
                }
            }

            chat.type.equals(MessageType.VIDEO.value, ignoreCase = true) -> {
                if (chat.media == null || !chat.media!!.completed) {
                    chat.setDownloadingStatus(DownloadingStatus.UPLOADING.value)
                    _senderMessageSentLiveData.postValue(Event(chat))
                }
            }

            chat.type.equals(MessageType.AUDIO.value, ignoreCase = true) -> {
                if (chat.media == null || !chat.media!!.completed) {
                    chat.setDownloadingStatus(DownloadingStatus.UPLOADING.value)
                    _senderMessageSentLiveData.postValue(Event(chat))
                }
            }
        }
    }

    fun isChatVisible(visible: Boolean) {
        // apply writes the flag in the background, so a read right after it in another process may
        // still see the old value.
        sharedPreferences.edit().putBoolean("fragment_chat", visible).apply()
    }

    /**
     * The status is saved in the download map as well as on the message. postMessageUpdate builds
     * fresh message objects from the repository each time, and without the map the status would be
     * lost on the next rebuild. Progress is stored as 100 for DOWNLOADING_COMPLETED and as 0 for
     * every other status.
     */
    suspend fun setDownloadingStatusFor(chat: UserChatMessage, downloading: DownloadingStatus) {
        chat.setDownloadingStatus(downloading.value)
        chat.media?.identifier?.let {
            chatFileDownloadDataMap[it] = ChatFileUploadData(if(downloading == DownloadingStatus.DOWNLOADING_COMPLETED) 100 else 0, downloading.value, it)
        }
        // postMessageUpdate sets LiveData values with setValue, so it has to run on the main
        // thread.
        withContext(Dispatchers.Main) {
            postMessageUpdate()
        }
    }

    /**
     * Always records the status as DOWNLOADING, so a completed download must be reported through
     * setDownloadingStatusFor for its media to be marked completed.
     */
    suspend fun updateDownloadProgress(chat: UserChatMessage, progress: Int) {
        chat.setDownloadingPercent(progress)
        chat.media?.identifier?.let {
            chatFileDownloadDataMap[it] = ChatFileUploadData(progress, DownloadingStatus.DOWNLOADING.value, it)
        }
        withContext(Dispatchers.Main) {
            postMessageUpdate()
        }
    }

    fun isDirectMessageSelected(): Boolean {
        return selectedGroup == trainerId
    }

    fun getSelectedGroup(): String {
        return selectedGroup
    }

    /**
     * Single mode with no group id goes straight to the private channel and skips the validity
     * checks. Otherwise the group comes from the argument or the saved preference, and an empty or
     * invalid choice is replaced by getDefaultGroupId and saved back.
     */
    fun initChat(singleMode: Boolean = false, groupId: String? = null, customGroupName: String? = null) {
        singleChannelMode = singleMode
        singleChannelCustomName = customGroupName
        // Computed before the early return, so bookingSessionEnabled has the cells in both modes.
        serviceMetaCellList = getServiceCells(app, appPreference.trainerId, DesignType.TextBelowImage)
        if (singleMode && groupId.isNullOrEmpty()) {
            // Cleared first so observers see the reset before the private messages arrive.
            chatListLiveData.value = null
            selectedGroup = trainerId
            ChatRepository.loadAndListenPrivateChats()
            postMetaUpdate()
            updateLastSeen()
            return
        }

        val onlyGroup = TrainerRepository.trainer?.isChatModeGroupOnly() == true
        selectedGroup = groupId ?: appPreference.selectedGroupChat

        // A trainer in group-only chat mode must not land on the private channel. Blanking the id
        // sends it through the default-group choice below.
        if (onlyGroup && selectedGroup == trainerId) {
            selectedGroup = ""
        }
        if (selectedGroup.isEmpty() || !GroupChatsRepository.isValidGroup(selectedGroup)) {
            val defaultGroupId = getDefaultGroupId(onlyGroup)
            appPreference.selectedGroupChat = defaultGroupId
            selectedGroup = defaultGroupId
        }
        loadGroup(selectedGroup)
    }

    /**
     * Picks the cached group with the newest lastMessageTimestamp, leaving out the private channel
     * when onlyGroup is true. Groups with a null timestamp sort last. For example, with A at 10, B
     * at 20 and the private channel at 30, onlyGroup true gives B. The result falls back to
     * trainerId when no group is found or the one found is not valid, and this happens even in
     * group-only mode.
     */
    private fun getDefaultGroupId(onlyGroup: Boolean = false): String {
        val group = ChatRepository.chatLocalDbLiveData.value?.keys?.distinctBy { it.id }?.filter { !onlyGroup || (onlyGroup && it.id != trainerId) }?.sortedByDescending { it.lastMessageTimestamp }?.firstOrNull()
        return group?.id?.takeIf { GroupChatsRepository.isValidGroup(it) } ?: trainerId
    }

    fun setActiveGroup(id: String) {
        // Re-selecting the current group or selecting an invalid one does nothing. A real switch
        // also sets scrollBottom so the new list opens at its end.
        if (selectedGroup == id || !GroupChatsRepository.isValidGroup(id)) return
        scrollBottom = true
        loadGroup(id)
    }

    /**
     * Saves the choice, clears the visible list and empties the cached message list of every other
     * group. The shared map is changed in place and then posted again, so observers of
     * chatLocalDbLiveData rebuild. An empty id is treated as the private channel.
     */
    private fun loadGroup(id: String) {
        appPreference.selectedGroupChat = id
        chatListLiveData.value = null

        val localDb = ChatRepository.chatLocalDbLiveData.value
        localDb?.entries?.forEach {
            if (it.key.id != id) localDb[it.key] = ArrayList()
        }
        localDb?.also { ChatRepository.chatLocalDbLiveData.postValue(localDb) }

        // In the private channel, the header and last-seen updates run right away here. A group
        // instead gets its read count updated and a listener for its messages.
        if (id.isEmpty() || id == trainerId) {
            selectedGroup = trainerId
            ChatRepository.loadAndListenPrivateChats()
            postMetaUpdate()
            updateLastSeen()
        } else {
            selectedGroup = id
            GroupChatsRepository.updateReadCount(selectedGroup)
            ChatRepository.loadAndListenGroupMessages(selectedGroup)
        }
    }

    fun toggleMute() {
        // Mute applies only to groups, so the call does nothing in the private channel.
        if (selectedGroup == trainerId) return
        GroupChatsRepository.toggleMute(selectedGroup)
    }

    /**
     * Returns null for the private channel, matching the null group id that add and addReact pass
     * to the repository.
     */
    fun getSelectedGroupId(): String? = if (selectedGroup == trainerId) null else selectedGroup

    fun canReport(chat: UserChatMessage): Boolean {
        // Any message in a group can be reported, and no message in the private channel can.
        return selectedGroup != trainerId
    }

    /**
     * Does nothing in the private channel or when there is no signed-in user. The cached wrap's
     * chat gets the message and group ids stamped on it, and it is sent with a map from the
     * reporter's uid to the current time. If the wrap is not in the cache, the report carries a
     * null chat.
     */
    fun report(chat: UserChatMessage) {
        if (selectedGroup == trainerId) return
        val chatWrap = ChatRepository.getChatWrapById(chat.id)
        val authorId = UserRepository.getCurrentUser()?.user?.uid ?: return
        val cat = Timestamp(Date())
        chatWrap?.chat?.messageId = chat.id
        chatWrap?.chat?.groupId = selectedGroup
        val data = Report(trainerId, chatWrap?.chat, hashMapOf(authorId to cat), cat, "group_chat")
        ReportRepository.report(ReportWrap.makeWrap(selectedGroup, chat.id, data))
    }

    fun loadMoreChats() {
        // Also called in the private channel, where the repository receives trainerId as the
        // group.
        ChatRepository.loadMore(selectedGroup)
    }

    /**
     * The reply state is cleared before sending, so the reply bar hides even if the send fails.
     * postValue lets this be called off the main thread.
     */
    fun add(any: BaseMessage) {
        replyPayload = null
        replyViewVisibilityLiveData.postValue(false)
        // The callback gets an id string from the repository, and it runs after the message has
        // been handed to the repository.
        ChatRepository.addMessage(if (selectedGroup == trainerId) null else selectedGroup, any) {

            if (selectedGroup == trainerId)
                updateLastSeen()

            // Builds a local copy at once, so the message shows before the server echoes it back.
            val userChat = covertBaseMessageIntoUserChat(it, if (selectedGroup == trainerId) trainerId else selectedGroup, any)
            ChatRepository.chatLocalDbLiveData.value?.also { map ->
                map[ChatRepository.groupById(if (selectedGroup == trainerId) trainerId else selectedGroup)]?.add(0, userChat)
                ChatRepository.chatLocalDbLiveData.postValue(map)
            }
            ChatRepository.updateChatInLocalDb(userChat)
        }
    }

    fun addReact(messageId: String, reactStr: String) {
        // Removing a reaction goes through the same call with a null reaction.
        ChatRepository.addMessageReact(if (selectedGroup == trainerId) null else selectedGroup, messageId, reactStr)
    }

    fun removeReact(messageId: String) {
        ChatRepository.addMessageReact(if (selectedGroup == trainerId) null else selectedGroup, messageId, null)
    }

    /**
     * In the private channel, the last-seen write happens only when the user's total_messages is
     * above zero. It runs on GlobalScope, so it is not cancelled when this view model is cleared.
     * In a group, the read count is updated directly.
     */
    fun updateLastSeen() {
        if (trainerId == selectedGroup) {
            val totalMessages = UserRepository.getCurrentUser()?.user?.total_messages
            totalMessages?.let {
                if (it > 0) {
                    GlobalScope.launch {
                        updateLastSeenCoroutine(it, this@ChatPagedFragmentViewModel)
                    }
                }
            }
        } else {
            GroupChatsRepository.updateReadCount(selectedGroup)
        }
    }

    /**
     * The switchMap lambda runs postMetaUpdate on each new repository map, and this call is what
     * refreshes the header, group list and messages. The returned LiveData keeps the source
     * observed, and switchMap only runs while the result has an active observer, so the fragment
     * must observe this for updates to flow.
     */
    fun observeChatMessages(): LiveData<Map<GroupChatsWrap, List<ChatWrap>>> {
        return ChatRepository.chatLocalDbLiveData.switchMap {
            postMetaUpdate()
            chatMapLiveData
        }
    }

    /**
     * Works like observeChatMessages: each pending write is converted and checked for an upload
     * while the result is observed.
     */
    fun observerPendingWrites(): LiveData<UserChatMessage> {
        return ChatRepository.pendingWritesLiveData.switchMap {
            checkMessageTypeAndUpload(it.toUserChat())
            trackPendingWrite
        }
    }

    /**
     * Uses setValue through postMessageUpdate, so it must be called on the main thread.
     */
    fun updateChatUploadData(fileUploadData: ChatFileUploadData) {
        chatFileUploadDataMap[fileUploadData.identifier] = fileUploadData
        postMessageUpdate()
    }

    /**
     * Rebuilds the visible message list from the cached map. Deleted messages are dropped (a null
     * deleted flag is kept), then the stored upload and download progress is laid over the result.
     * The author profiles are fetched and the list is published.
     */
    private fun postMessageUpdate() {
        // When the selection has become invalid, a valid group is chosen instead of building a
        // list. setActiveGroup calls loadGroup, which triggers a fresh rebuild.
        if (selectedGroup.isEmpty() || !GroupChatsRepository.isValidGroup(selectedGroup)) {
            val groupId = getDefaultGroupId()
            setActiveGroup(groupId)
            return
        }

        val group =
            ChatRepository.chatLocalDbLiveData.value?.keys?.firstOrNull { it.id == selectedGroup }
        if (group == null) {
            chatListLiveData.value = ArrayList()
            return
        }
        // Evaluates to null when the map or the group's list is absent, and chatListLiveData is
        // then set to null below.
        val list = ChatRepository.chatLocalDbLiveData.value?.get(group)?.filter { it.deleted != true }
            ?.map { it.toUserChat() }

        // Only messages whose media identifier has an entry are touched. Reaching
        // UPLOADING_COMPLETED marks the copied message's media completed.
        if (chatFileUploadDataMap.isNotEmpty()) {
            val uploadDataKeys = chatFileUploadDataMap.keys
            list?.filter { it.media?.identifier?.let { uploadDataKeys.contains(it) } ?: false }
                ?.forEach {
                    chatFileUploadDataMap[it.media?.identifier]?.let { fileUploadData ->
                        it.setDownloadingStatus(fileUploadData.status)
                        it.setDownloadingPercent(fileUploadData.uploadPercentage)
                        if (fileUploadData.status == DownloadingStatus.UPLOADING_COMPLETED.value)
                            it.media?.completed = true
                    }
                }
        }

        // Applied after the upload data, so when both maps hold the same identifier, the download
        // status and percentage win.
        if (chatFileDownloadDataMap.isNotEmpty()) {
            val downloadDataKeys = chatFileDownloadDataMap.keys
            list?.filter { it.media?.identifier?.let { downloadDataKeys.contains(it) } ?: false }
                ?.forEach {
                    chatFileDownloadDataMap[it.media?.identifier]?.let { fileUploadData ->
                        it.setDownloadingStatus(fileUploadData.status)
                        it.setDownloadingPercent(fileUploadData.uploadPercentage)
                        if (fileUploadData.status == DownloadingStatus.DOWNLOADING_COMPLETED.value)
                            it.media?.completed = true
                    }
                }
        }

        list?.also {
            val userList = mutableSetOf<String>()
            userList.addAll(it.map { it.authorId })
            // Messages without a reply add an empty string, and the set keeps only one such entry.
            userList.addAll(it.map { it.reply?.authorId ?: "" })
            // Names and images come from getCachedProfile during conversion, so the list is
            // rebuilt only when the callback reports that profiles changed.
            AccountRepository.fetchProfiles(userList) { updated ->
                if (updated) postMessageUpdate()
            }
        }

        chatListLiveData.value = list
        // Group chats are marked read on every rebuild. The private channel is handled in
        // loadGroup and add instead.
        if (selectedGroup != trainerId) updateLastSeen()
    }

    /**
     * Rebuilds the message list first. It then sets roomSwitcherIsNeeded and publishes the active
     * group's header, the group-switcher cells and the active group's details.
     */
    fun postMetaUpdate() {
        if (selectedGroup.isEmpty() || !GroupChatsRepository.isValidGroup(selectedGroup)) {
            val groupId = getDefaultGroupId()
            setActiveGroup(groupId)
            return
        }

        val chatLocalDb = ChatRepository.chatLocalDbLiveData.value ?: LinkedHashMap()
        postMessageUpdate()

        // More than one cached group, for example the private channel plus one group, makes the
        // room switcher needed.
        roomSwitcherIsNeeded = chatLocalDb.keys.size > 1

        // One key is left out of the count. For example, three cached keys give groupCount 2,
        // which shows the switch button in either chat mode.
        val groupCount = chatLocalDb.keys.size - 1

        // Active group meta
        val group = chatLocalDb.keys.firstOrNull { it.id == selectedGroup }
        if (group != null) {
            // The custom name is used only in single-channel mode. The private channel gets the
            // support or direct-message label depending on dmIsSupportChannel, and groups fall
            // back to "N/A" when they have no localized name.
            val groupScreenTitle = if (singleChannelMode && !singleChannelCustomName.isNullOrEmpty()) {
                singleChannelCustomName ?: "N/A"
            } else if (group.id == trainerId) {
                if (UserRepository.getCurrentUser()?.dmIsSupportChannel == true) {
                    app.keyToString("supportChannel", R.string.supportChannel)
                } else {
                    app.applicationContext.keyToString("directMessage", R.string.directMessage)
                }
            } else {
                group.nameLocalized ?: "N/A"
            }
            // For the private channel, the configured direct-message image wins only when it is
            // non-empty. An empty string becomes null in takeIf, and the group thumbnail is used
            // instead.
            val groupScreenImage = if (group.id == trainerId) {
                val trainer = TrainerRepository.trainer
                trainer?.trainer?.chatConfig?.direct_message_profile_url.takeIf { !it.isNullOrEmpty() }
                    ?: group.thumbnail
            } else {
                group.thumbnail
            }
            val groupScreenDesc = group.descLocalized
            val isTrainerGroup = group.id == trainerId
            // Group-only chat mode needs more than one other group to show the switcher
            val switchButton = !singleChannelMode &&
                if (TrainerRepository.trainer?.isChatModeGroupOnly() == true) groupCount > 1 else groupCount > 0
            val switchCount = ChatRepository.calculateTotalBadgeCount()
            val supportMode =
                !singleChannelMode
            // The booking entry is offered only in the private channel.
            val booking =
                selectedGroup == trainerId && bookingSessionEnabled()
            // The header is posted asynchronously, while the group list and details below are set
            // right away.
            chatGroupHeader.postValue(
                ChatGroupHeader(
                    group.id,
                    groupScreenTitle,
                    groupScreenImage,
                    groupScreenDesc,
                    isTrainerGroup,
                    false,
                    0,
                    switchButton,
                    switchCount,
                    supportMode,
                    singleChannelMode,
                    booking
                )
            )
        } else {
            // A null header tells observers the selected group is not in the cached map.
            chatGroupHeader.value = null
        }

        // Group list
        val cells = chatLocalDb.keys.distinctBy { it.id }
            .sortedByDescending { it.lastMessageTimestamp }
            .map {
                val groupTitle = if (it.id == trainerId) {
                    if (UserRepository.getCurrentUser()?.dmIsSupportChannel == true) {
                        app.keyToString("supportChannel", R.string.supportChannel)
                    } else {
                        app.keyToString("directMessage", R.string.directMessage)
                    }
                } else {
                    it.nameLocalized ?: "N/A"
                }
                val groupImage = if (it.id == trainerId) {
                    val trainer = TrainerRepository.trainer
                    trainer?.trainer?.chatConfig?.direct_message_profile_url.takeIf { !it.isNullOrEmpty() } ?: it.thumbnail
                } else {
                    it.thumbnail
                }
                val groupDesc = it.descLocalized
                val isTrainerGroup = it.id == trainerId
                val mute = it.groupPart?.mute == true
                val unreadCount = ChatRepository.calculateUnreadCount(it.id)
                // A media message shows a localized media label instead of its body, and a deleted
                // one shows nothing. A missing or empty body shows the no-messages text.
                val lastMessageBody = when {
                    it.lastMessageType == "deleted" -> ""
                    it.lastMessageType == MessageType.IMAGE.value -> app.keyToString("imageMedia", R.string.imageMedia)
                    it.lastMessageType == MessageType.AUDIO.value -> app.keyToString("audioMedia", R.string.audioMedia)
                    it.lastMessageType == MessageType.VIDEO.value -> app.keyToString("videoMedia", R.string.videoMedia)
                    it.lastMessageType == MessageType.ATTACHMENT.value -> app.keyToString("fileMedia", R.string.fileMedia)
                    else -> it.lastMessageBody?.ifEmpty { app.getString(R.string.noMessages) } ?: app.getString(R.string.noMessages)
                }
                // Has no date when the group has no last-message type, and is null when the type
                // exists but the timestamp does not.
                val lastMessageTs = if (it.lastMessageType != null) {
                    it.lastMessageTimestamp?.let(ChatUtils::getChatBriefDate)
                } else ""
                ChatGroupBrief(
                    it.id,
                    groupTitle,
                    groupImage,
                    groupDesc,
                    isTrainerGroup,
                    mute,
                    unreadCount,
                    lastMessageBody,
                    lastMessageTs
                )
            }
        // Groups without a timestamp are listed before groups with one, and the private channel is
        // left out here so it can be placed by the rules below.
        val finalCells = mutableListOf<Cell>()
        // For empty timestamps
        val emptyList = cells.filter { it.timestamp.isNullOrEmpty() && it.groupId != trainerId }
        finalCells.addAll(emptyList)
        // For non empty timestamps
        val nonEmptyList = cells.filter { !it.timestamp.isNullOrEmpty() && it.groupId != trainerId }
        finalCells.addAll(nonEmptyList)
        // For trainer group chat
        if (TrainerRepository.trainer?.isChatModeGroupOnly() != true) {
            if (UserRepository.getCurrentUser()?.dmIsSupportChannel == true) {
                // Add Groups title header
                if (cells.size > 1) {
                    val groupTitle = app.keyToString("groupsSectionHeader", R.string.groupsSectionHeader)
                    finalCells.add(0, ChatGroupsHeaderTitle(groupTitle))
                }
                // Add support title header
                val supportChatTitle = app.keyToString("supportSectionHeader", R.string.supportSectionHeader)
                finalCells.add(ChatGroupsHeaderTitle(supportChatTitle))
                // Add support channel
                cells.firstOrNull { it.groupId == trainerId }?.let { finalCells.add(it) }
            } else {
                // Add support channel on top
                cells.firstOrNull { it.groupId == trainerId }?.let { finalCells.add(0, it) }
                // Add Groups title header
                if (cells.size > 1) {
                    val groupTitle = app.keyToString("groupsSectionHeader", R.string.groupsSectionHeader)
                    finalCells.add(1, ChatGroupsHeaderTitle(groupTitle))
                }
            }
        }
        chatGroupBriefs.value = finalCells

        // Active group detail
        chatLocalDb.keys.firstOrNull { it.id == selectedGroup }?.let {
            // Built only when the selected group is in the cached map. The creation time is shown
            // as an empty string when it is missing.
            chatGroupDetails.value = ChatGroupDetails(
                it.id,
                it.nameLocalized ?: "N/A",
                it.thumbnail,
                it.descLocalized,
                it.id == trainerId,
                it.groupPart?.mute == true,
                4,
                it.cat?.getTimeInFormat(" hh:mm aaa , dd MMM yyyy") ?: ""
            )
        }
    }

    /**
     * Returns true whenever the user has one-to-one bookings. Otherwise it returns true only for
     * an ACTIVE user who also has service cells. For example, an inactive user with no bookings
     * gets false.
     */
    private fun bookingSessionEnabled(): Boolean {
        if (oneToOneBookingList.isNullOrEmpty()) {
            if (UserRepository.getCurrentUser()?.userType() != UserStateType.ACTIVE) return false
            if (serviceMetaCellList.isNullOrEmpty()) return false
        }
        return true
    }

    /**
     * Converts a repository message into the UI model. The author image override, name labels,
     * media fallbacks and reaction summary all depend on whether the private channel is selected.
     */
    private fun ChatWrap.toUserChat(): UserChatMessage {
        val chat = this.chat
        val isTrainerGroup = selectedGroup == trainerId
        // The override exists only for messages written by the trainer. A staff image is kept only
        // when it starts with "http". In a group, a missing staff image falls back to the
        // direct-message image when that starts with "http", and otherwise to the trainer's
        // profile image. In the private channel it stays the staff image or null.
        var trainerDpOverride = if (chat.authorId == trainerId) {
            // if trainer is the author then we will choose direct message url or trainer's profile url
            val chatDmProfileUrl = TrainerRepository.trainer?.trainer?.chatConfig?.direct_message_profile_url
            val staffId = chat.staffId
            var chatStaffImageUrl = staffId?.let {
                TrainerRepository.trainer?.getChatStaffImageUrl(!isTrainerGroup, it)
            }?.takeIf {
                // the staff image url is not empty and start with http
                it.startsWith("http")
            }
            chatStaffImageUrl = if (chatStaffImageUrl.isNullOrEmpty() && isTrainerGroup.not()) {
                if (chatDmProfileUrl?.startsWith("http") == true) {
                    chatDmProfileUrl
                } else {
                    TrainerRepository.trainer?.trainer?.profile?.image
                }
            } else {
                chatStaffImageUrl
            }
            chatStaffImageUrl
        } else {
            null
        }
        // Chat author image for group chat
        val chatAuthorImage =
            AccountRepository.getCachedProfile(chat.authorId)?.image_data

        // A message counts as sent once it has no pending writes. The media fields come from media
        // first and then from attachment, with an aspect of "0.5f" and completed true when neither
        // is set.
        return UserChatMessage(
            id,
            chat.authorId ?: "",
            chat.body,
            chat.timestamp?.toDate() ?: Date(),
            chat._uat?.toDate() ?: Date(),
            chat.type ?: "",
            !hasPendingWrites,
            0,
            null,
            chat.deepLink ?: "",
            ChatMedia(
                chat.media?.aspect?.toString() ?: chat.attachment?.aspect?.toString() ?: "0.5f",
                chat.media?.completed ?: chat.attachment?.completed ?: true,
                chat.media?.base_path ?: chat.attachment?.base_path ?: "",
                chat.media?.identifier ?: chat.attachment?.identifier ?: "",
                chat.media?.imageData ?: chat.attachment?.imageData ?: "",
                chat.attachment?.size ?: -1,
                chat.attachment?.duration ?: 0
            ),
            chat.staffId,
            getAuthorName(
                isTrainerGroup,
                chat.authorId,
                chat.staffId
            ),
            getReplyAuthorName(
                isTrainerGroup,
                chat.authorId,
                chat.staffId
            ),
            trainerDpOverride,
            chatAuthorImage,
            !isTrainerGroup || (!trainerDpOverride.isNullOrEmpty() && TrainerRepository.trainer?.isStaffAuthorEnabled() == true),
            isTrainerGroup.not(),
            if (chat.reply != null) {
                // The reply copy takes the parent's update time and sent state, because the
                // repository reply carries neither.
                UserChatMessage(
                    chat.reply?.replyId ?: "",
                    chat.reply?.authorId ?: "",
                    chat.reply?.body,
                    chat.reply?.timestamp?.toDate() ?: Date(),
                    chat._uat?.toDate() ?: Date(),
                    chat.reply?.type ?: "",
                    !hasPendingWrites,
                    0,
                    null,
                    chat.reply?.deepLink ?: "",
                    ChatMedia(
                        chat.reply?.media?.aspect?.toString() ?: chat.reply?.attachment?.aspect?.toString() ?: "0.5f",
                        chat.reply?.media?.completed ?: chat.reply?.attachment?.completed ?: true,
                        chat.reply?.media?.base_path ?: chat.reply?.attachment?.base_path ?: "",
                        chat.reply?.media?.identifier ?: chat.reply?.attachment?.identifier ?: "",
                        chat.reply?.media?.imageData ?: chat.reply?.attachment?.imageData ?: "",
                        chat.reply?.attachment?.size ?: -1,
                        chat.reply?.attachment?.duration ?: 0
                    ),
                    chat.reply?.staffId,
                    getReplyAuthorName(
                        isTrainerGroup,
                        chat.reply?.authorId,
                        chat.reply?.staffId
                    )
                )
            } else null,
            chat.reactSortedValue,
            chat.react?.values?.size?.stringifyToThousands(),
            chat.react?.keys?.contains(uid) ?: false
        )
    }

    /**
     * Applies the same author image and name rules as the ChatWrap conversion, but to locally
     * stored messages, whose media is already a ChatMedia.
     */
    private fun UserChat.toUserChat(): UserChatMessage {
        val isTrainerGroup = selectedGroup == trainerId
        val isAuthor = authorId == trainerId
        var trainerDpOverride = if (isAuthor) {
            // if trainer is the author then we will choose direct message url or trainer's profile url
            val chatDmProfileUrl = TrainerRepository.trainer?.trainer?.chatConfig?.direct_message_profile_url
            val staffId = staffId
            var chatStaffImageUrl = staffId?.let {
                TrainerRepository.trainer?.getChatStaffImageUrl(!isTrainerGroup, it)
            }?.takeIf {
                // the staff image url is not empty and start with http
                it.startsWith("http")
            }
            chatStaffImageUrl = if (chatStaffImageUrl.isNullOrEmpty() && !isTrainerGroup) {
                if (chatDmProfileUrl?.startsWith("http") == true) {
                    chatDmProfileUrl
                } else {
                    TrainerRepository.trainer?.trainer?.profile?.image
                }
            } else {
                chatStaffImageUrl
            }
            chatStaffImageUrl
        } else {
            null
        }
        val authorImage =
            AccountRepository.getCachedProfile(authorId)?.image_data
        return UserChatMessage(
            id,
            authorId,
            body,
            date,
            uat,
            type,
            isSent,
            0,
            null,
            deepLink ?: "",
            media,
            staffId,
            getAuthorName(
                isTrainerGroup,
                authorId,
                staffId
            ),
            getReplyAuthorName(
                isTrainerGroup,
                authorId,
                staffId
            ),
            trainerDpOverride,
            authorImage,
            !isTrainerGroup || (!trainerDpOverride.isNullOrEmpty() && TrainerRepository.trainer?.isStaffAuthorEnabled() == true),
            isTrainerGroup.not(),
            reply?.let {
                // The reply copy takes the parent's update time and sent state, and it gets only
                // the reply author label, with no main author name.
                UserChatMessage(
                    it.id ?: "",
                    it.authorId,
                    it.body,
                    it.date,
                    uat,
                    it.type ?: "",
                    isSent,
                    0,
                    media = it.media,
                    staffId = it.staffId,
                    authorName = getReplyAuthorName(
                        isTrainerGroup,
                        it.authorId,
                        it.staffId
                    )
                )
            },
            reactSortedValue,
            react?.values?.size?.stringifyToThousands(),
            react?.keys?.contains(uid) ?: false
        )
    }

    /**
     * isDirectMessage is true when the private channel is selected. In a group, a trainer message
     * gets the staff name or the trainer's profile name, and any other author gets the cached
     * profile name, the "you" label for the current uid, or an empty string. In the private
     * channel, a name is returned only when staff authors are enabled, and null otherwise.
     */
    private fun getAuthorName(
        isDirectMessage: Boolean,
        authorId: String?,
        staffId: String?
    ): String? {
        var authorName: String? = null
        if (isDirectMessage.not()) {
            if (authorId == trainerId) {
                authorName = TrainerRepository.trainer?.getChatAuthorColor(
                    true,
                    staffId ?: "",
                    false
                )?.second ?: TrainerRepository.trainer?.trainer?.profile?.name.ifNull {
                    ""
                }
            } else {
                authorName = AccountRepository.getCachedProfile(authorId)?.name
                if (authorName == null) {
                    authorName = if (authorId == uid) {
                        app.keyToString("you", R.string.you)
                    } else ""
                }
            }
        } else if (TrainerRepository.trainer?.isStaffAuthorEnabled() == true) {
            authorName = TrainerRepository.trainer?.getChatAuthorColor(
                false, staffId
                    ?: "", false
            )?.second
        }
        return authorName
    }

    /**
     * The current user always gets the "you" label. In the private channel without staff authors,
     * the label is the preferred DM author name, then the support label. After those,
     * getAuthorName returns null here, so the result is an empty string. Every other case uses
     * getAuthorName, with null turned into an empty string.
     */
    private fun getReplyAuthorName(
        isDirectMessage: Boolean,
        authorId: String?,
        staffId: String?
    ): String {
        return when {
            authorId == uid -> {
                app.keyToString("you", R.string.you)
            }
            isDirectMessage && TrainerRepository.trainer?.isStaffAuthorEnabled() != true -> {
                when {
                    UserRepository.getCurrentUser()?.preferredDmAuthorName.isNullOrEmpty().not() -> {
                        UserRepository.getCurrentUser()?.preferredDmAuthorName ?: ""
                    }
                    UserRepository.getCurrentUser()?.dmIsSupportChannel == true -> {
                        app.keyToString("authNameSupportChannel", R.string.authNameSupportChannel)
                    }
                    else -> {
                        getAuthorName(
                            isDirectMessage,
                            authorId,
                            staffId
                        ) ?: ""
                    }
                }
            }
            else -> {
                getAuthorName(
                    isDirectMessage,
                    authorId,
                    staffId
                ) ?: ""
            }
        }
    }

    /**
     * Builds the unsent local copy of a message that was just handed to the repository. The
     * parameter named it is the id the repository callback returns.
     */
    private fun covertBaseMessageIntoUserChat(
        it: String,
        id: String?,
        chat: BaseMessage
    ): UserChat {
        // Appends the sub-second nanoseconds of the current time to the id. For example, id "m1"
        // at 0.25 s past the second gives "m1250000000".
        val messageId = "$it${Timestamp(Date()).nanoseconds}"
        return UserChat(
            id = it,
            timeStampNanoSecondWithId = messageId,
            authorId = chat.authorId,
            body = chat.body,
            date = Date(),
            uat = Date(),
            type = chat.type,
            sub_type = (chat as? AttachmentMessage)?.sub_type ?: "",
            isSent = false,
            deepLink = "",
            media = chat.getChatMedia(),
            staffId = chat.staffId,
            groupId = id,
            deleted = false,
            reply = if (chat.reply != null) {
                // A reply timestamp that is not already a Date becomes the current time, and the
                // reply is tagged with the same group id as the message.
                ChatReply(
                    chat.reply?.replyId,
                    chat.reply?.authorId ?: "",
                    chat.reply?.body,
                    chat.reply?.timestamp as? Date ?: Date(),
                    chat.reply?._uat as? Date ?: Date(),
                    chat.reply?.type,
                    chat.reply?.getChatMedia(),
                    chat.reply?.staffId,
                    id
                )
            } else null,
        )
    }

    /**
     * Images have no size or duration, recorded as -1 and 0. Plain attachments have no aspect or
     * image data. Videos keep every field, and audio keeps size and duration. Any other message
     * type has no media.
     */
    private fun BaseMessage.getChatMedia(): ChatMedia? {
        return when (this) {
            is ImageMessage -> media?.run {
                ChatMedia(
                    this.aspect.toString(),
                    completed,
                    this.base_path,
                    identifier,
                    imageData,
                    -1,
                    0
                )
            }
            is AttachmentMessage -> attachment?.run {
                ChatMedia("", completed, base_path, identifier, "", size, 0)
            }
            is AttachmentVideoMessage -> attachment?.run {
                ChatMedia(
                    this.aspect.toString(),
                    completed,
                    base_path,
                    identifier,
                    imageData,
                    size,
                    duration
                )
            } ?: (this as? AttachmentAudioMessage)?.attachment?.run {
                ChatMedia("", completed, base_path, identifier, "", size, duration)
            }
            is AttachmentAudioMessage -> attachment?.run {
                ChatMedia("", completed, base_path, identifier, "", size, duration)
            }
            else -> null
        }
    }

    /**
     * Needs a non-blank trainer id. A legacy cell loads the service, sets it and the user's
     * trainer as staff in the delegate, and opens the slot picker. Any other cell only emits its
     * id on flowLaunchService. A missing id or service is logged and ends the job.
     */
    fun initServiceBooking(cell: ServiceMetaCell) = viewModelScope.launch {
        val cid = appPreference.trainerId.takeIf { it.isNotBlank() } ?: run {
            dump("Cid not found")
            return@launch
        }
        if (cell.isLegacy) {
            val service = Repo.get<IFDServiceRepo>().getService(cid, cell.id) ?: run {
                dump("${cell.id} service not found")
                return@launch
            }
            setService(service)
            setStaff(UserRepository.getCurrentUser()?.trainerId)
            launchSlotPicker()
        } else {
            _flowLaunchService.emit(cell.id)
        }
    }

    /**
     * The location is stored before the slot, in the booking delegate.
     */
    fun setSelectedSlot(location: LocationPickerCell, slot: GroupClassSlotCell) {
        setLocation(location)
        setSlot(slot)
    }

    /**
     * Uses the service the delegate currently holds, so it returns an empty list before
     * initServiceBooking has set one. It is also empty when the trainer id is blank or the company
     * config is missing.
     */
    fun getServicePackList(): List<String> {
        val cid = appPreference.trainerId.takeIf { it.isNotBlank() } ?: run {
            return emptyList()
        }
        val serviceId = getService()?.id?.takeIf { it.isNotBlank() } ?: run {
            return emptyList()
        }
        return Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(cid)?.getPackList(
            serviceId, ServiceType.Services
        ).orEmpty()
    }

    /**
     * Follows the same rules as getServicePackList but asks for the except-pack list.
     */
    fun getServiceExceptPackList(): List<String> {
        val cid = appPreference.trainerId.takeIf { it.isNotBlank() } ?: run {
            return emptyList()
        }
        val pId = getService()?.id?.takeIf { it.isNotBlank() } ?: run {
            return emptyList()
        }
        return Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(cid)?.getExceptPackList(
            pId, ServiceType.Services
        ).orEmpty()
    }

    /**
     * Returns null until the delegate holds a service, as do the mode and title getters below.
     */
    fun getServiceId() = getService()?.id

    fun getServiceMode(): String? = getService()?.state?.mode
    fun getServiceTitle(): String? = getService()?.state?.title
}
