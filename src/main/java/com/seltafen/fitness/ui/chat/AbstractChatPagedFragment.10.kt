package com.seltafen.fitness.ui.chat

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatAttachmentType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.configureForDarkPlaceholder
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.extension.trimSpaceAndEmptyLines
import com.google.android.material.shape.CornerFamily
import com.google.firebase.storage.StorageReference

// Base chat fragment: recycler view touch lock, the microphone permission and settings prompt,
// the reply preview, and the hooks that subclasses implement.
abstract class AbstractChatPagedFragment<T : ViewBinding> :
    BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), PermissionCheckerForFragment,
    View.OnClickListener, ChatPagedAdapter.ChatInteractionListener {
    /**
     * Enters the locked state used while audio chat is open: shows the shadow overlay, pins the
     * list above the audio container and makes the list ignore all touches.
     */
    fun disableChatRecyclerView() {
        // Does nothing once the view binding has been released, for example after the view is
        // destroyed.
        val binding = _binding ?: return
        Visibility(true, binding.vShadowBg)
        (binding.rvChat.layoutParams as? RelativeLayout.LayoutParams)?.addRule(
            RelativeLayout.ABOVE,
            binding.fgAudioChatContainer.id
        )
        // The listener is kept in a field so the same instance can later be passed to
        // removeOnItemTouchListener; a new anonymous instance would not match the one that was
        // added.
        simpleItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
            // swallow all touches while the chat list is disabled
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
        }
        binding.rvChat.addOnItemTouchListener(simpleItemTouchListener!!)
    }

    protected abstract fun openGroupDetails()
    abstract fun uploadFile(
        storageReference: StorageReference,
        uri: Uri,
        date: String,
        type: ContentType = ContentType.IMAGE
    )

    abstract fun showFullView(userChatMessage: UserChatMessage)
    abstract fun saveToStorage(userChatMessage: UserChatMessage)
    protected abstract fun getCompanyId(): String
    protected abstract fun getChatTitle(): String
    abstract fun openSettingsDialog(message: java.lang.StringBuilder)

    abstract fun openAudioChatFragment()
    abstract fun showVideoPreview(filePath: String)
    abstract fun showImagePreview()

    private var simpleItemTouchListener: RecyclerView.SimpleOnItemTouchListener? =
        null


    /**
     * Decides between sending the user to the settings dialog and showing a plain failure toast
     * after the microphone permission was not granted.
     */
    private fun showSettingsPagePopupForPermissions() {
        // shouldShowRequestPermissionRationale is also false before the first request, so the
        // asked flag is needed to tell "never asked" apart from "denied with don't ask again". The
        // settings route is only offered in the second case.
        val shouldShowSettingsPopup = (viewModel.isAudioRecordingPermissionAsked
                && !ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.RECORD_AUDIO
        ))
        if (shouldShowSettingsPopup && viewModel.isAudioRecordingPermissionAsked) {
            val mSb = StringBuilder(
                getString(R.string.permission_required_voice_message)
            )
            // The bold microphone line is added only while RECORD_AUDIO is still denied, so the
            // message names the missing permission.
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                val remaining =
                    SpannableString(getString(R.string.permission_required_microphone))
                remaining.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0, remaining.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                mSb.append(remaining)
            }
            openSettingsDialog(mSb)
        } else {
            context?.run { showShortToast(this, getString(R.string.failed_permission)) }
        }
    }

    /**
     * Fills the reply preview above the input for the given message and marks the view model as
     * replying, so the next send is treated as a reply.
     */
    fun setReplyView(userChatMessage: UserChatMessage) {
        val binding = _binding ?: return

        viewModel.reply = true
        viewModel.replyViewVisibilityLiveData.postValue(true)
        setVisibility(
            binding.msgAuthor,
            !userChatMessage.replySenderName.isNullOrEmpty()
        )
        binding.msgAuthor.setContent(
            TextContent(
                userChatMessage.replySenderName,
                Font.body.infoSmaller.font,
                Colors.fg.gray
            )
        )
        // Without an author line the text gets two lines instead of one, which keeps the preview
        // at about the same height.
        binding.msgText.maxLines = if (userChatMessage.replySenderName.isNullOrEmpty()) 2 else 1
        var msgBody: String? = null
        when (userChatMessage.type) {
            MessageType.TEXT.value -> {
                msgBody = userChatMessage.body?.trimSpaceAndEmptyLines()
                setVisibility(binding.msgImage, false)
            }
            MessageType.IMAGE.value -> {
                // The label is only set while a context is attached; otherwise msgBody stays null
                // and the text view gets no content.
                context?.run {
                    msgBody = keyToString(this, "imageMedia", com.seltafen.fitness.R.string.imageMedia)
                }
                setVisibility(binding.msgImage, true)
                binding.msgImage.configureForDarkPlaceholder()
                setReplyImageShape()
                (binding.msgImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = 40.dpToPixels()
                    height = 40.dpToPixels()
                }
                // A null imageData is decoded as an empty string instead of being skipped.
                val imgData = userChatMessage.media?.imageData ?: ""
                binding.msgImage.loadImage(ImageCompressionUtil.decode(imgData))
            }
            MessageType.VIDEO.value -> {
                context?.run {
                    msgBody = keyToString(this, "videoMedia", com.seltafen.fitness.R.string.videoMedia)
                }
                setVisibility(binding.msgImage, true)
                binding.msgImage.configureForDarkPlaceholder()
                setReplyImageShape()
                (binding.msgImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = 40.dpToPixels()
                    height = 40.dpToPixels()
                }
                //check if thumbnail is available
                if (userChatMessage.media?.imageData?.isEmpty() == true) {
                    //show empty image
                    binding.msgImage.loadImage(ColorDrawable(Colors.bg.translucentGray))
                } else binding.msgImage.loadImage(
                    ImageCompressionUtil.decode(userChatMessage.media?.imageData ?: "")
                )
                // When the video has an identifier, a frame from the local file replaces the
                // thumbnail set above. If no frame can be read, the earlier image stays.
                userChatMessage.media?.identifier.takeIf { null != it }?.run {
                    // The message body is used as the local file name, and the identifier is used
                    // when the body is null.
                    val filePath =
                        ChatUtils.getChatVideoLocalPath(this, userChatMessage.body ?: this)
                    var bitmap: Bitmap? = null
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(filePath)
                        // Frame at time 0 is the first frame. A null result or an exception, for
                        // example when the file is missing, falls back to ThumbnailUtils.
                        bitmap = mediaMetadataRetriever.getFrameAtTime(0)
                        if (bitmap != null) {
                            binding.msgImage.loadImage(bitmap)
                        } else {
                            val thumb = ThumbnailUtils.createVideoThumbnail(
                                filePath,
                                MediaStore.Video.Thumbnails.MINI_KIND
                            )
                            if (thumb != null) binding.msgImage.loadImage(thumb)
                        }
                    } catch (e: java.lang.Exception) {
                        val thumb = ThumbnailUtils.createVideoThumbnail(
                            filePath,
                            MediaStore.Video.Thumbnails.MINI_KIND
                        )
                        if (thumb != null) binding.msgImage.loadImage(thumb)
                    }
                }
            }
            MessageType.AUDIO.value -> {
                context?.run {
                    msgBody = keyToString(this, "audioMedia", com.seltafen.fitness.R.string.audioMedia)
                }
                setVisibility(binding.msgImage, true)
                // Audio and attachment icons are 30dp, while image and video thumbnails are 40dp.
                binding.msgImage.setImageResource(R.drawable.ic_music_pink)
                (binding.msgImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = 30.dpToPixels()
                    height = 30.dpToPixels()
                }
            }
            MessageType.ATTACHMENT.value -> {
                msgBody = userChatMessage.body?.trimSpaceAndEmptyLines()
                setVisibility(binding.msgImage, true)
                (binding.msgImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = 30.dpToPixels()
                    height = 30.dpToPixels()
                }
                val filename = userChatMessage.media?.identifier ?: ""
                // The icon is chosen from the extension of the identifier. Any type not listed,
                // including an empty name, uses the generic attachment icon.
                when (ChatUtils.getExtensionType(filename)) {
                    ChatAttachmentType.PDF -> binding.msgImage.setImageResource(R.drawable.ic_attachment_pdf)
                    ChatAttachmentType.DOCX, ChatAttachmentType.DOC ->
                        binding.msgImage.setImageResource(R.drawable.ic_attachment_doc)
                    ChatAttachmentType.PPTX, ChatAttachmentType.PPT ->
                        binding.msgImage.setImageResource(R.drawable.ic_attachment_ppt)
                    ChatAttachmentType.XLSX, ChatAttachmentType.XLS ->
                        binding.msgImage.setImageResource(R.drawable.ic_attachment_xls)
                    else -> binding.msgImage.setImageResource(R.drawable.ic_attachment_other)
                }
            }
            else -> {
                msgBody = userChatMessage.body?.trimSpaceAndEmptyLines()
                setVisibility(binding.msgImage, false)
            }
        }
        binding.msgText.setContent(
            TextContent(
                msgBody,
                Font.body.infoOneLine.font,
                Colors.fg.primary
            )
        )
        // Focus and the keyboard move to the input so the user can type the reply straight away.
        binding.etMessage.requestFocus()
        KeyboardUtil.showKeyboard(binding.etMessage)
    }

    /**
     * Rounds all four corners of the reply thumbnail with the 8dp dimension. The existing shape
     * model is copied through toBuilder, so its other settings are kept.
     */
    private fun setReplyImageShape() {
        val binding = _binding ?: return
        val cornerRadius = resources.getDimension(com.seltafen.fitness.R.dimen.dimen_8)
        val shapeAppearanceModel = binding.msgImage.shapeAppearanceModel
            .toBuilder()
            .setTopLeftCorner(
                CornerFamily.ROUNDED,
                cornerRadius
            )
            .setTopRightCorner(
                CornerFamily.ROUNDED,
                cornerRadius
            )
            .setBottomLeftCorner(
                CornerFamily.ROUNDED,
                cornerRadius
            )
            .setBottomRightCorner(
                CornerFamily.ROUNDED,
                cornerRadius
            )
            .build()

        binding.msgImage.shapeAppearanceModel = shapeAppearanceModel
    }

}
