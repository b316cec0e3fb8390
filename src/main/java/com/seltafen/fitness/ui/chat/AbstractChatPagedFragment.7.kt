package com.seltafen.fitness.ui.chat

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentAudioData
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentAudioMessage
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentData
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentMessage
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentVideoData
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentVideoMessage
import com.seltafen.fitness.modules.chat.legacy.local.BaseMessage
import com.seltafen.fitness.modules.chat.legacy.local.ImageMessage
import com.seltafen.fitness.modules.chat.legacy.local.MediaData
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.local.TextMessage
import com.seltafen.fitness.modules.chat.legacy.utils.ChatImageType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.hubspot.HubSpotManager
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AbstractChatPagedFragment<T : ViewBinding> :
    BaseScopeFragment<BaseViewModel, com.seltafen.fitness.databinding.FragmentChatMessagesBinding>(),
    PermissionCheckerForFragment, View.OnClickListener, ChatPagedAdapter.ChatInteractionListener {
    private val galleryRequestCode: Int
    private val imageCaptureRequestCode: Int
    private val videoCaptureRequestCode: Int
    private val attachmentRequestCode: Int

    internal val maxVideoAttachmentSize: Double
    internal val maxVideoAttachmentDuration: Double

    private fun sendUserAttachmentMessage(
        body: String,
        messageType: MessageType,
        identifier: String,
        aspect: Float,
        fileSize: Long,
        thumbnail: String,
        width: Float,
        height: Float,
        duration: Int
    ) {

        // The analytics event is logged before the message is added, so it still fires if the type
        // check below throws.
        HubSpotManager.logHubSpotEvent("client_sent_message")

        // Sending a message clears the seen state for the conversation before the new message is
        // queued.
        updateSeen(false)

        // The message counter goes up and the list scrolls before the add call. This means the
        // count is already raised for the VIDEO, AUDIO and ATTACHMENT branches, and also when the
        // else branch throws.
        getViewModel().also { vModel ->

            vModel.totalMessages++
            scrollToBottom()

            // Attachments of group chats are stored under the group's storage path
            val selectedGroupId = vModel.selectedGroupId

            when (messageType) {
                MessageType.VIDEO -> {
                    vModel.add(
                        AttachmentVideoMessage(
                            createdAt = FieldValue.serverTimestamp(),
                            uat = FieldValue.serverTimestamp(),
                            body = body,
                            author = getViewModel().userId,
                            type = messageType.value,
                            reply = getReplyModel(),
                            data = AttachmentVideoData(
                                identifier = identifier,
                                size = fileSize,
                                aspect = aspect,
                                imageData = thumbnail,
                                height = height,
                                width = width,
                                duration = duration,
                                baseUrl = if (selectedGroupId.isNullOrEmpty()) null
                                else ImageReferenceUtils.getGroupChatStoragePath(selectedGroupId)
                            )
                        )
                    )
                }
                MessageType.AUDIO -> {
                    vModel.add(
                        AttachmentAudioMessage(
                            createdAt = FieldValue.serverTimestamp(),
                            uat = FieldValue.serverTimestamp(),
                            body = body,
                            author = getViewModel().userId,
                            type = messageType.value,
                            reply = getReplyModel(),
                            data = AttachmentAudioData(
                                identifier = identifier,
                                size = fileSize,
                                duration = duration,
                                baseUrl = if (selectedGroupId.isNullOrEmpty()) null
                                else ImageReferenceUtils.getGroupChatStoragePath(selectedGroupId)
                            )
                        )
                    )
                }
                MessageType.ATTACHMENT -> {
                    vModel.add(
                        AttachmentMessage(
                            createdAt = FieldValue.serverTimestamp(),
                            uat = FieldValue.serverTimestamp(),
                            body = body,
                            author = getViewModel().userId,
                            type = messageType.value,
                            reply = getReplyModel(),
                            data = AttachmentData(
                                identifier = identifier,
                                size = fileSize,
                                baseUrl = if (selectedGroupId.isNullOrEmpty()) null
                                else ImageReferenceUtils.getGroupChatStoragePath(selectedGroupId)
                            )
                        )
                    )
                }
                else -> {
                    // Only VIDEO, AUDIO and ATTACHMENT are built here. Text and image payloads
                    // come through this path by mistake, so any other type fails loudly instead of
                    // sending a message with the wrong shape.
                    throw IllegalArgumentException(
                        "Only Attachment, Audio, Video Type Allowed. Add as per requirement. Use #sendUserMessage for Text and Image type of payload "
                    )
                }
            }
        }
    }

    /**
     * This rebuilds the quoted message as a typed model. The nested reply is always null for text,
     * so replies never chain deeper than one level. A missing reply payload, or one with an
     * unknown type, gives no quote.
     */
    private fun getReplyModel(): BaseMessage? {
        return getViewModel().replyPayload?.let { reply ->
            val type = reply.type
            when {
                type == MessageType.TEXT.value -> {
                    TextMessage(
                        createdAt = reply.date,
                        uat = reply.uat,
                        body = reply.body.orEmpty(),
                        author = reply.authorId,
                        type = reply.type,
                        reply = null,
                        id = reply.id,
                        staffId = reply.staffId
                    )
                }
                type == MessageType.IMAGE.value -> {
                    ImageMessage(
                        createdAt = reply.date,
                        uat = reply.uat,
                        author = reply.authorId,
                        type = reply.type,
                        id = reply.id,
                        staffId = reply.staffId,
                        data = reply.media?.run {
                            MediaData(
                                aspect = aspect.toFloat(),
                                identifier = identifier,
                                imageData = imageData,
                                baseUrl = baseUrl
                            )
                        } ?: MediaData()
                    )
                }
                type == MessageType.VIDEO.value -> {
                    AttachmentVideoMessage(
                        createdAt = reply.date,
                        uat = reply.uat,
                        body = reply.body.orEmpty(),
                        author = reply.authorId,
                        type = reply.type,
                        id = reply.id,
                        staffId = reply.staffId,
                        data = reply.media?.run {
                            AttachmentVideoData(
                                identifier = identifier,
                                size = size,
                                aspect = aspect.toFloat(),
                                imageData = imageData,
                                duration = duration,
                                baseUrl = baseUrl
                            )
                        } ?: AttachmentVideoData()
                    )
                }
                type == MessageType.AUDIO.value -> {
                    AttachmentAudioMessage(
                        createdAt = reply.date,
                        uat = reply.uat,
                        body = reply.body.orEmpty(),
                        author = reply.authorId,
                        type = reply.type,
                        id = reply.id,
                        staffId = reply.staffId,
                        data = reply.media?.run {
                            AttachmentAudioData(
                                identifier = identifier,
                                size = size,
                                duration = duration,
                                baseUrl = baseUrl
                            )
                        } ?: AttachmentAudioData()
                    )
                }
                type == MessageType.ATTACHMENT.value -> {
                    // The attachment branch sets body before the timestamps. This differs only in
                    // order, not in content, from the other branches.
                    AttachmentMessage(
                        body = reply.body.orEmpty(),
                        createdAt = reply.date,
                        uat = reply.uat,
                        author = reply.authorId,
                        type = reply.type,
                        id = reply.id,
                        staffId = reply.staffId,
                        data = reply.media?.run {
                            AttachmentData(
                                identifier = identifier,
                                size = size,
                                baseUrl = baseUrl
                            )
                        } ?: AttachmentData()
                    )
                }
                else -> null
            }
        }
    }

    private fun openGalleryForVideo() {
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "video/*"
        val mimetypes = ChatUtils.supportedVideoMimeType
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes.toTypedArray())
        startActivityForResult(
            Intent.createChooser(galleryIntent, getString(R.string.select_media)),
            galleryRequestCode
        )
    }

    private fun openGalleryForImage() {
        // The same pattern as the video picker, limited to the supported image types.
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        val mimetypes = ChatUtils.supportedImageMimeType
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes.toTypedArray())
        startActivityForResult(
            Intent.createChooser(galleryIntent, getString(R.string.select_media)),
            galleryRequestCode
        )
    }

    internal fun openCameraCapture() {
        // Without an attached activity there is no content resolver, so nothing happens and no
        // message is shown.
        activity?.let {

            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, ChatImageType.JPG.mimeType)
            // This reserves an empty MediaStore entry as the camera's output target. If the insert
            // returns null, no camera is opened and only a toast is shown.
            val fileUri = it.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            fileUri?.let { uri ->

                getViewModel().imageCaptureFileName = uri

                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The URI is stored on the view model before the camera starts, so the result
                // handler can find the captured file after this fragment is recreated. The camera
                // writes the full-size image to that URI.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getViewModel().imageCaptureFileName!!)

                startActivityForResult(
                    Intent.createChooser(cameraIntent, getString(R.string.select_media)),
                    imageCaptureRequestCode
                )
            } ?: showToast("Insert Failed")
        }
    }

    fun openVideoRecorder() {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Quality 0 asks the recorder for low quality, which keeps files smaller under the size
        // limit below.
        videoIntent.putExtra(
            MediaStore.EXTRA_VIDEO_QUALITY,
            0
        )

        // The duration limit is truncated to whole seconds for the extra. For example, 30.9
        // becomes 30.
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxVideoAttachmentDuration.toInt())
        // The size limit is given in megabytes and sent as bytes. For example, 25.0 becomes 25 *
        // 1024 * 1024 = 26214400. The value stays a Double, so the extra is stored as a Double,
        // not a Long.
        videoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (maxVideoAttachmentSize * 1024 * 1024))

        startActivityForResult(
            Intent.createChooser(videoIntent, getString(R.string.select_media)),
            videoCaptureRequestCode
        )
    }

    fun openDocumentSelector() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf(
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            )
        )

        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.select_media)),
            attachmentRequestCode
        )
    }

    private fun compressAndSendImage(uri: Uri, isFromGallery: Boolean = false) {
        // The loader is shown on the calling thread before the work moves to IO. Compression and
        // sending run in the background, so hiding the loader is left to that work.
        showLoading(true)
        launch(Dispatchers.IO) {
            // The activity is passed in as it is, and it may be null if the fragment has been
            // detached by the time this runs.
            ChatUtils.compressAndSendImageWork(uri, activity, isFromGallery)
        }
    }

}
