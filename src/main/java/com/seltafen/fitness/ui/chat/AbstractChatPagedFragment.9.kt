package com.seltafen.fitness.ui.chat

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatAttachmentType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.db.entities.UserChatMessage
import com.google.firebase.storage.FileDownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(),
    PermissionCheckerForFragment,
    View.OnClickListener, ChatPagedAdapter.ChatInteractionListener {

    private var isTrainerLastSeen: Boolean = false

    /**
     * Downloads the media of the message from storage into its local path and reports progress,
     * success and failure.
     */
    fun startAttachmentDownload(userChatMessage: UserChatMessage, saveToStorage: Boolean) {
        // This fetch is launched on IO and is not awaited, so it runs alongside the storage
        // download below rather than before it.
        launch {
            withContext(Dispatchers.IO) {
                fetchAttachment(userChatMessage)
            }
        }

        // Without a media identifier there is nothing to download and the method returns here, but
        // the fetch launched above has already started.
        val mediaId = userChatMessage.media?.identifier ?: return
        val localId = localFileName(mediaId)
        // The local file name comes from the message body when present and falls back to the media
        // identifier; both pass through localFileName so neither can carry directory parts.
        val localName = localFileName(userChatMessage.body ?: mediaId)

        // Refreshing the row before the download begins lets the adapter redraw it in its
        // downloading state.
        notifyUserChat(userChatMessage)

        // The message type is matched ignoring case. Attachment, video and audio each use their
        // own storage source and local folder; any other type uses the general chat source and the
        // attachment folder.
        val (storageRef, localFile) = when {
            userChatMessage.type.equals(MessageType.ATTACHMENT.value,ignoreCase = true) -> {
                // A missing base URL is passed as an empty string rather than null.
                val storageRef = ChatUtils.getDownloadStorageRef(mediaId, false, UploadFileSource.CHAT_ATTACHMENT, userChatMessage.media?.baseUrl ?: "")
                val localFile = File(ChatUtils.getChatAttachmentLocalPath(localId, localName))
                Pair(storageRef, localFile)
            }

            userChatMessage.type.equals(MessageType.VIDEO.value,ignoreCase = true) -> {
                val storageRef = ChatUtils.getDownloadStorageRef(mediaId, false, UploadFileSource.CHAT_VIDEO, userChatMessage.media?.baseUrl ?: "")
                val localFile = File(ChatUtils.getChatVideoLocalPath(localId, localName))
                Pair(storageRef, localFile)
            }

            userChatMessage.type.equals(MessageType.AUDIO.value,ignoreCase = true) -> {
                val storageRef = ChatUtils.getDownloadStorageRef(mediaId, false, UploadFileSource.CHAT_AUDIO, userChatMessage.media?.baseUrl ?: "")
                val localFile = File(ChatUtils.getChatAudioLocalPath(localId, localName))
                Pair(storageRef, localFile)
            }

            else -> {
                val storageRef = ChatUtils.getDownloadStorageRef(mediaId, false, UploadFileSource.CHAT, userChatMessage.media?.baseUrl ?: "")
                val localFile = File(ChatUtils.getChatAttachmentLocalPath(localId, localName))
                Pair(storageRef, localFile)
            }
        }

        // Progress, success and failure callbacks each launch their handler on IO, so handlers for
        // successive progress events are not guaranteed to finish in order.
        val downloadTask: FileDownloadTask = storageRef.getFile(localFile)
        downloadTask.addOnProgressListener { snapshot ->
            launch(Dispatchers.IO) {
                downloadAttachmentProgress(userChatMessage, snapshot)
            }
        }.addOnSuccessListener {
            launch(Dispatchers.IO) {
                handleAttachmentDownloaded(userChatMessage)
            }
            // Saving to the public download folder runs only after the download succeeds, so the
            // save methods find a local copy to copy from.
            if(saveToStorage) shouldSaveToStorage(userChatMessage)
        }.addOnFailureListener {
            launch(Dispatchers.IO){
                handleAttachmentDownloadFailed(userChatMessage)
            }
        }
    }
    private fun shouldSaveToStorage(userChatMessage: UserChatMessage){
        saveToStorage(userChatMessage)
    }

    /**
     * File(name).name keeps only the last path segment, so a body or identifier like
     * "a/b/report.pdf" becomes "report.pdf" and cannot place the local file outside the chat
     * folders. A bare "." or ".." becomes "_" or "__", since those names would refer to the folder
     * itself or its parent.
     */
    private fun localFileName(name: String): String {
        val baseName = File(name).name
        return if (baseName == "." || baseName == "..") baseName.replace('.', '_') else baseName
    }

    private fun notifyUserChat(userChatMessage: UserChatMessage) {
        // indexOf returns -1 when the message is not in the current paged snapshot, and that value
        // is passed on to notifyItemChanged unchanged.
        val positionForClickedView =
            getChatPagedAdapter().snapshot().indexOf(userChatMessage)
        getChatPagedAdapter().notifyItemChanged(positionForClickedView)
    }

    private fun updateSeen(iSeenShown: Boolean) {
        isTrainerLastSeen = iSeenShown
    }

    private fun showOverScrollSeen(shouldShow: Boolean) {
        if (_binding?.rvChat != null) {
            val layoutManager = _binding?.rvChat?.layoutManager
            // The seen indicator is refreshed only when position 0 is fully visible. The boolean
            // goes in as a change payload, so the row can update in place instead of being fully
            // rebound.
            if (layoutManager is LinearLayoutManager && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                val adapter = _binding?.rvChat?.adapter
                if (adapter is ChatPagedAdapter) {
                    adapter.notifyItemChanged(0, shouldShow)
                }
            }
        }
    }
    private fun hasValidExtension(fileName: String): Boolean {
        // The extension is compared without its dot and in lower case, so "Report.PDF" matches the
        // pdf type.
        val uri = Uri.parse(fileName)
        val ext =
            FileUtils.getExtensionFromUri(uri).replace(".", "")
                .toLowerCase()
        return ext == ChatAttachmentType.PDF.extension || ext == ChatAttachmentType.XLS.extension ||
                ext == ChatAttachmentType.XLSX.extension || ext == ChatAttachmentType.DOCX.extension ||
                ext == ChatAttachmentType.DOC.extension
    }
    override fun onImageRetryClicked(userChatMessage: UserChatMessage, position: Int) {
        if (_binding?.rvChat?.adapter is ChatPagedAdapter) {
            (_binding?.rvChat?.adapter as? ChatPagedAdapter)?.notifyItemChanged(position)
        }
    }

    fun saveVideoToFileSystem(userChatMessage: UserChatMessage) {
        // A message with neither body nor media identifier has no file name, so nothing is saved.
        val fileName = localFileName(userChatMessage.body ?: userChatMessage.media?.identifier ?: return)

        val fileFile = ChatUtils.getVideoFilePathForDownload(fileName)
        if (fileFile != null) {
            val mediaId = userChatMessage.media?.identifier
            if (mediaId != null) {
                // With no local copy, onAttachmentClicked is called with true, so the copy happens
                // after the download instead of here.
                if (ChatUtils.isVideoLocalCopyAvailable(userChatMessage)) {
                    val localPath =
                        ChatUtils.getChatVideoLocalPath(localFileName(mediaId), fileName)
                    val localFile = File(localPath)

                    if (localFile.exists()) {
                        // copyTo with overwrite set to true replaces any existing file of the same
                        // name in the download folder.
                        localFile.copyTo(fileFile, true)

                        if (fileFile.exists()) {
                            // Show indication that the file has been saved successfully
                            showToast(getString(com.seltafen.fitness.ui.R.string.saved_successfully))
                            // The media scanner is notified only for videos, so the saved file
                            // shows up in gallery apps. Documents and audio are copied without a
                            // scan.
                            ViewUtils.scanFileThroughMediaScanner(requireContext(), listOf(fileFile.path).toTypedArray())
                        } else {
                            showToast(getString(com.seltafen.fitness.R.string.something_went_wrong))
                        }
                    } else {
                        showToast(getString(com.seltafen.fitness.R.string.something_went_wrong))
                    }
                } else {
                    onAttachmentClicked(userChatMessage, true)
                }
            }
        }

    }

    /**
     * Copies the local copy of the document to its download path, or starts the download when
     * there is no local copy yet
     */
    fun saveAttachmentToFileSystem(userChatMessage: UserChatMessage) {
        // A message with neither body nor media identifier has no file name, so nothing is saved.
        val fileName = localFileName(userChatMessage.body ?: userChatMessage.media?.identifier ?: return)

        val fileFile = ChatUtils.getFileFilePathForDownload(fileName)
        if (fileFile != null) {
            val mediaId = userChatMessage.media?.identifier
            if (mediaId != null) {
                if (ChatUtils.isAttachmentLocalCopyAvailable(userChatMessage)) {
                    val localPath =
                        ChatUtils.getChatAttachmentLocalPath(localFileName(mediaId), fileName)
                    val localFile = File(localPath)

                    if (localFile.exists()) {
                        localFile.copyTo(fileFile, true)

                        if (fileFile.exists()) {
                            // Show indication that the file has been saved successfully
                            showToast(getString(com.seltafen.fitness.ui.R.string.saved_successfully))
                        } else {
                            showToast(getString(com.seltafen.fitness.R.string.something_went_wrong))
                        }
                    } else {
                        showToast(getString(com.seltafen.fitness.R.string.something_went_wrong))
                    }
                } else {
                    onAttachmentClicked(userChatMessage, true)
                }
            }
        }
    }

    /**
     * Copies the local copy of the audio file to its download path, or starts the download when
     * there is no local copy yet
     */
    fun saveAudioToFileSystem(userChatMessage: UserChatMessage) {
        // A message with neither body nor media identifier has no file name, so nothing is saved.
        val fileName = localFileName(userChatMessage.body ?: userChatMessage.media?.identifier ?: return)

        val fileFile = ChatUtils.getAudioFilePathForDownload(fileName)
        if (fileFile != null) {
            val mediaId = userChatMessage.media?.identifier
            if (mediaId != null) {
                if (ChatUtils.isAudioLocalCopyAvailable(userChatMessage)) {
                    val localPath =
                        ChatUtils.getChatAudioLocalPath(localFileName(mediaId), fileName)
                    val localFile = File(localPath)

                    if (localFile.exists()) {
                        localFile.copyTo(fileFile, true)

                        if (fileFile.exists()) {
                            // Show indication that the file has been saved successfully
                            showToast(getString(com.seltafen.fitness.ui.R.string.saved_successfully))
                        } else {
                            showToast(getString(com.seltafen.fitness.R.string.something_went_wrong))
                        }
                    } else {
                        showToast(getString(com.seltafen.fitness.R.string.something_went_wrong))
                    }
                } else {
                    onAttachmentClicked(userChatMessage, true)
                }
            }
        }
    }

}
