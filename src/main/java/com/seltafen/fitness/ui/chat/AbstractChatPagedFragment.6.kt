package com.seltafen.fitness.ui.chat

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.modules.chat.legacy.local.ImageMessage
import com.seltafen.fitness.modules.chat.legacy.local.MediaData
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.local.TextMessage
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.hubspot.HubSpotManager
import com.google.firebase.firestore.FieldValue
import java.io.File

abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), PermissionCheckerForFragment, View.OnClickListener,
    ChatPagedAdapter.ChatInteractionListener {


    private var simpleItemTouchListener: RecyclerView.SimpleOnItemTouchListener? = null
    private lateinit var textWatcher: TextWatcher

    private fun setupListeners() {

        // Send starts disabled and greyed out until the watcher sees non-blank text.
        _binding?.ivSend?.isEnabled = false
        _binding?.ivSend?.setTint(Colors.bg.translucent)

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input counts as empty, the same rule the send click applies when
                // it trims the text.
                val isNotBlank = s?.trim()?.isNotEmpty() == true
                _binding?.ivSend?.isEnabled = isNotBlank
                if (isNotBlank) {
                    _binding?.ivSend?.setTint(Colors.toolbar)
                } else {
                    _binding?.ivSend?.setTint(Colors.bg.translucent)
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        }

        _binding?.apply {
            etMessage.addTextChangedListener(textWatcher)
            // Bottom Bar Listeners

            ivSend.setOnClickListener {

                val text = etMessage.text?.trim()?.toString()
                // This guard repeats the watcher's check in case a click arrives while the text is
                // blank.
                if (text.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                sendUserMessage(text, MessageType.TEXT)
                // Clearing the field fires the watcher, which disables the send button again.
                etMessage.setText("")


            }
            ivAttachment.setOnClickListener(this@AbstractChatPagedFragment)

            mcvFab.setOnClickListener {
                // Jump near the newest message, then smooth-scroll the rest of the way
                rvChat.scrollToPosition(3)
                // Posted so the smooth scroll starts after the jump has been laid out; called at
                // once, it would be measured from the old position.
                rvChat.post {
                    rvChat.smoothScrollToPosition(0)
                }
            }


            // Associate Listeners of View Model
            viewModel.apply {
                closeAudioChatLiveData.observe(viewLifecycleOwner, EventObserver { dismiss ->

                    if (dismiss) {
                        childFragmentManager.popBackStack()
                        // The safe cast leaves the rule unchanged if the list is not inside a
                        // RelativeLayout.
                        val layoutParams = rvChat.layoutParams as? RelativeLayout.LayoutParams
                        // Once the audio child is popped, the chat list sits above the
                        // business-hours container again.
                        layoutParams?.addRule(RelativeLayout.ABOVE, businessHoursContainer.id)
                        // The touch listener is removed and then dropped, so a later dismiss does
                        // not try to remove it twice.
                        simpleItemTouchListener?. let {
                            rvChat.removeOnItemTouchListener(it)
                        }
                        simpleItemTouchListener = null
                        Visibility(false, vShadowBg)
                    }

                })

                audioAttachmentLiveData.observe(viewLifecycleOwner, EventObserver {
                    sendUserAttachmentMessage(it.body, it.messageType, it.identifier, duration = it.duration, fileSize = it.fileSize)
                })

                sendMessageLiveData.observe(viewLifecycleOwner, EventObserver { send ->
                    viewModel.imagePreview?.let { imagePreview ->
                        sendUserMessage(imagePreview.thumbnail, imagePreview.messageType,
                            imagePreview.compressedFileName,
                            imagePreview.aspectRatio)
                        // Each preview is cleared after sending so the next send event does not
                        // post it again. One event can send several kinds if more than one preview
                        // is set.
                        viewModel.imagePreview = null
                    }

                    viewModel.attachmentPreview?.let { attachmentPreview ->
                        sendUserAttachmentMessage(attachmentPreview.fileName, attachmentPreview.messageType,
                            attachmentPreview.fileIdentifier,
                            fileSize = attachmentPreview.fileSize)
                        viewModel.attachmentPreview = null
                    }

                    viewModel.attachmentVideoPreview?.let { attachmentVideoPreview ->
                        sendUserAttachmentMessage(
                            attachmentVideoPreview.fileName, attachmentVideoPreview.messageType,
                            attachmentVideoPreview.fileIdentifier,
                            aspectRatio = attachmentVideoPreview.aspectRatio,
                            fileSize = attachmentVideoPreview.fileSize,
                            thumbnail = attachmentVideoPreview.thumbnail,
                            width = attachmentVideoPreview.width,
                            height = attachmentVideoPreview.height,
                            duration = attachmentVideoPreview.duration
                        )
                        viewModel.attachmentVideoPreview = null

                    }
                })

                senderMessageSentLiveData.observe(viewLifecycleOwner, EventObserver { userChatMessage ->
                    uploadChatMediaAttachment(userChatMessage)
                })
            }
        }
    }

    /**
     * Maps each media message type to its local file and storage path and uploads the file. Images
     * use no content type and no body-based file name.
     */
    open fun uploadChatMediaAttachment(userChatMessage: UserChatMessage) {
        val groupId = viewModel.getSelectedGroupId()

        userChatMessage.media?.let {
            // A message with media but no identifier returns early, because every storage path is
            // built from it.
            val identifier = it.identifier ?: return

            // Types are compared as strings, ignoring case. A type matching none of these branches
            // uploads nothing.
            if (userChatMessage.type.equals(MessageType.ATTACHMENT.value, ignoreCase = true)) {
                // When the body is null the identifier stands in as the file name, so the local
                // path can still be built.
                val chatAttachmentFileLocalPath = ChatUtils.getChatAttachmentLocalPath(identifier, userChatMessage.body ?: identifier)
                uploadFile(ChatUtils.getFileStoragePathForAttachment(identifier, groupId),
                    Uri.fromFile(File(chatAttachmentFileLocalPath)),
                    userChatMessage.date.time.toString(),
                    ContentType.FILE)
            } else if (userChatMessage.type.equals(MessageType.VIDEO.value, ignoreCase = true)) {
                val chatVideoFileLocalPath = ChatUtils.getChatVideoLocalPath(identifier, userChatMessage.body ?: identifier)
                uploadFile(ChatUtils.getFileStoragePathForVideo(identifier, groupId),
                    Uri.fromFile(File(chatVideoFileLocalPath)),
                    userChatMessage.date.time.toString(),
                    ContentType.VIDEO)
            } else if (userChatMessage.type.equals(MessageType.AUDIO.value, ignoreCase = true)) {
                val chatAudioFileLocalPath = ChatUtils.getChatAudioLocalPath(
                    identifier,
                    userChatMessage.body ?: identifier
                )
                uploadFile(
                    ChatUtils.getFileStoragePathForAudio(identifier, groupId),
                    Uri.fromFile(
                        File(
                            chatAudioFileLocalPath
                        )
                    ),
                    userChatMessage.date.time.toString(),
                    ContentType.AUDIO
                )
            } else if (userChatMessage.type.equals(MessageType.IMAGE.value, ignoreCase = true)) {
                val localPath = ChatUtils.getChatImagePath(identifier)
                uploadFile(ChatUtils.getFileStoragePath(identifier, groupId), Uri.fromFile(File(localPath)), userChatMessage.date.time.toString())
            }
        }
    }

    private fun scrollToBottom() {

        // Posted so the scroll runs after the adapter applies the new item; position 0 with offset
        // 0 pins the newest message at the bottom edge.
        _binding?.rvChat?.post {
            (_binding?.rvChat?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Only TEXT and IMAGE are accepted here; any other type throws. The defaults (empty
     * identifier, ratio 1, size -1) are what text messages use.
     */
    private fun sendUserMessage(message: String, messageType: MessageType, identifier: String = "", aspectRatio: Float = 1F, fileSize: Long = -1) {
        HubSpotManager.logHubSpotEvent("client_sent_message")
        // The seen flag, message count and scroll to bottom are all updated before the message is
        // built, for both types.
        updateSeen(false)
        viewModel.totalMessages += 1
        scrollToBottom()
        val groupId = viewModel.getSelectedGroupId()

        when (messageType) {
            MessageType.TEXT -> {
                // Both timestamps come from the server, so they stay unresolved locally until the
                // write is acknowledged.
                val textMessage = TextMessage(FieldValue.serverTimestamp(),
                    FieldValue.serverTimestamp(),
                    message,
                    viewModel.getUserId(),
                    messageType.value,
                    getReplyModel())
                viewModel.add(textMessage)
            }
            MessageType.IMAGE -> {
                val imageMessage = ImageMessage(
                    FieldValue.serverTimestamp(),
                    FieldValue.serverTimestamp(),
                    viewModel.getUserId(),
                    messageType.value,
                    data = MediaData(aspectRatio = aspectRatio, identifier = identifier, body = message, localPath = groupId.takeIf { groupId.isNullOrEmpty().not() }?.let { ImageReferenceUtils.getGroupChatStoragePath(it) }),
                    reply = getReplyModel())
                viewModel.add(imageMessage)
            }
            else -> {
                throw IllegalArgumentException("Only Image and Text Type Allowed. Add as per requirement. Use #sendUserAttachmentMessage for attachment type of payload ")
            }
        }
    }


}
