package com.seltafen.fitness.ui.chat

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentPreview
import com.seltafen.fitness.modules.chat.legacy.local.VideoPreview
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.common.ChatFileUploadData
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbstractChatPagedFragment<T : ViewBinding?> : BaseScopeFragment<BaseViewModel?, FragmentChatMessagesBinding?>(), PermissionCheckerForFragment, View.OnClickListener,
    ChatPagedAdapter.ChatInteractionListener {

    internal val maxAttachmentSize: Double
    internal val maxVideoAttachmentSize: Double
    internal val maxVideoAttachmentDuration: Double

    private fun determineTypeAndSendAttachment(uri: Uri) {
        launch(Dispatchers.IO) {
            val filename = UUID.randomUUID().toString()
            val fileData = FileUtils.getFileDetailFromUri(requireContext(), uri)
            // Extension is only checked when a display name exists; with no name the attachment
            // goes on to the size check.
            if(fileData?.first!=null && !hasValidExtension(fileData.first!!)){
                // UI callbacks are switched to Main because this coroutine runs on IO.
                withContext(Dispatchers.Main) {
                    notifyInvalidAttachmentType()
                }
                return@launch
            }

            // size is compared in MB
            if (fileData == null || fileData.second == -1L || (fileData.second.toDouble() / (1024 * 1000) <= maxAttachmentSize)) {
                val extension = FileUtils.getExtensionFromUri(
                    Uri.parse(
                        fileData?.first ?: ""
                    )
                )
                // Adds the dot only when the extension lacks one, so the local name is always
                // "<uuid>.<ext>".
                val dotAppendedExtension = if (extension.contains(".")) extension else ".$extension"
                val file = ChatUtils.getChatAttachmentLocalPath(
                    "$filename$dotAppendedExtension",
                    (fileData?.first ?: "$filename$dotAppendedExtension"))
                val f = File(file)
                // The content is copied to a local file under a random UUID name, so two picks
                // with the same display name don't overwrite each other.
                val fos = FileOutputStream(f)
                fos.use { outStream ->
                    requireContext().contentResolver.openInputStream(uri)
                        ?.copyTo(outStream)
                }

                // Only one preview kind is kept: the attachment preview is set and the video and
                // image previews are cleared before sending.
                viewModel.attachmentPreview = AttachmentPreview(
                    fileName = (fileData?.first
                        ?: "$filename$dotAppendedExtension"),
                    localFileName = "$filename$dotAppendedExtension",
                    fileSize = fileData?.second
                        ?: -1
                )

                viewModel.attachmentVideoPreview=null
                viewModel.imagePreview = null
                viewModel.sendPreviewMessage()
            } else {
                withContext(Dispatchers.Main) {
                    // No file has been written in this branch, so nothing needs deleting.
                    sendLargeAttachmentPreview()
                }
            }
        }
    }
    private fun sendAttachmentVideo(uri: Uri, fromGallery: Boolean = false) {
        launch(Dispatchers.IO) {
            val filename = UUID.randomUUID().toString()
            val fileData = FileUtils.getFileDetailFromUri(requireContext(), uri)
            // Gallery picks skip the size check here; only non-gallery videos over
            // maxVideoAttachmentSize take the fallback branch. A size of -1 or missing file
            // details never counts as too large.
            val errorReceivedOnLargeVideo = !fromGallery &&
                    fileData != null &&
                    fileData.second != -1L &&
                    (fileData.second.toDouble() / (1024 * 1000) > maxVideoAttachmentSize)


            val extension = FileUtils.getExtensionFromUri(
                Uri.parse(fileData?.first)
            )

            val dotAppendedExtension = if (extension.contains(".")) extension else ".$extension"
            val file = ChatUtils.getChatVideoLocalPath(
                "$filename$dotAppendedExtension",
                fileData?.first ?: "$filename$dotAppendedExtension")


            val f = File(file)
            val fos = FileOutputStream(f)
            fos.use { outStream ->
                requireContext().contentResolver.openInputStream(uri)
                    ?.copyTo(outStream)
            }

            // The duration is read from the copied local file, not the source URI, so the check
            // needs the copy written first.
            val metaDataSource = MediaMetadataRetriever()
            metaDataSource.setDataSource(f.path)
            val duration =
                metaDataSource
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            if (duration != null) {
                // Integer division truncates before the conversion, so 61999 ms gives 61.0
                // seconds; a non-numeric duration counts as 0 and passes the check.
                val videoDurationInSeconds: Double = ((duration.toIntOrNull() ?: 0) / 1000).toDouble()

                // The extra second lets a clip a little over the limit through, e.g. with a 60
                // limit a 61.9 s clip (61.0 after truncation) is accepted and 62 s is rejected.
                if(videoDurationInSeconds > maxVideoAttachmentDuration+1){
                    withContext(Dispatchers.Main){
                        showLongVideoError()
                    }
                    // The rejected copy is deleted so long videos don't leave files in the chat
                    // video folder.
                    FileUtils.deleteFile(f)
                    return@launch
                }
            }

            if (!errorReceivedOnLargeVideo) {
                // Thumbnail fallback order: frame at time 0, then a MINI_KIND thumbnail, then the
                // placeholder drawable.
                var bm =
                    metaDataSource
                        .getFrameAtTime(0)

                if (bm == null) {
                    bm = ThumbnailUtils.createVideoThumbnail(
                        f.path,
                        MediaStore.Video.Thumbnails.MINI_KIND
                    )
                }

                val (ratio, width, height) = if (bm == null) {
                    bm = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.ic_placeholder_big
                    )

                    // With the placeholder, its size would be wrong for the clip, so ratio and
                    // size come from the video file.
                    val (ratio, width, height) =
                        ChatUtils.getAspectRatioOfVideo(file)

                    Triple(ratio, width, height)
                } else {
                    // Ratio is width over height, e.g. 1280x720 gives about 1.78.
                    val ratio: Double = (bm!!.width.toDouble() / bm.height.toDouble())
                    val w = bm.width.toDouble()
                    val h = bm.height.toDouble()

                    Triple(ratio, w, h)
                }
                viewModel.attachmentVideoPreview = VideoPreview(
                    fileName = fileData?.first
                        ?: "$filename$dotAppendedExtension",
                    localFileName = "$filename$dotAppendedExtension",
                    fileSize = fileData?.second
                        ?: -1,
                    thumbnail = ImageCompressionUtil.encode(bm!!),
                    aspectRatio = ratio.toFloat(),
                    height = height.toFloat(),
                    width = width.toFloat(),
                    duration = (duration?.toInt() ?: 0) / 1000
                )

                viewModel.imagePreview= null
                viewModel.attachmentPreview = null
                // Gallery videos go to a preview screen first; other sources are sent at once.
                if (fromGallery) // sendVideo from gallery
                     showVideoPreview(file)
                else
                    viewModel.sendPreviewMessage()
            } else {
                withContext(Dispatchers.Main) {
                    sendVideoFallbackPreview()
                }
                // The oversized copy is deleted after the fallback is shown.
                FileUtils.deleteFile(f)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivAttachment -> {
                toggleBottomSheet(true)
            }

            R.id.ivBack -> {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * EventBus delivers upload progress on the main thread, so the view model is updated from
     * Main.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getChatUploadProgress(fileUploadData: ChatFileUploadData) {
        dump("ChatPagedFragmentViewModel getChatUploadProgress $fileUploadData")
        viewModel.updateChatUploadData(fileUploadData)

    }
}
