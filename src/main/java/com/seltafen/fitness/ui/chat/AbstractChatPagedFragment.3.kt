package com.seltafen.fitness.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel

abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), PermissionCheckerForFragment, View.OnClickListener, ChatPagedAdapter.ChatInteractionListener {
    // Request codes of the activities started from the chat; assigned during initialization
    private val imageCaptureRequestCode: Int
    private val videoCaptureRequestCode: Int
    private val galleryRequestCode: Int
    private val attachmentRequestCode: Int
    private val videoPreviewRequestCode: Int

    private fun handleAudioRecordPermissionRequest() {
        if (areAllPermissionsGranted(this, audioRecorderPermission.toTypedArray())) {
            openAudioChatFragment()
        } else {
            showSettingsPagePopupForPermissions()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The attachment button is re-enabled on every result, including cancellations and unknown
        // request codes, so it never stays disabled after returning from a picker.
        _binding?.ivAttachment?.isEnabled = true
        // Cancelled or failed results are ignored apart from re-enabling the attachment button.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                imageCaptureRequestCode -> handleImageCaptureActivityResult(data)
                videoCaptureRequestCode -> handleVideoActivityResult(data)
                galleryRequestCode -> handleGalleryActivityResult(data)
                attachmentRequestCode -> handleStorageActivityResult(data)
                videoPreviewRequestCode -> viewModel.sendPreviewMessage()
                else -> {}
            }
        }
    }

    private fun handleImageCaptureActivityResult(data: Intent?) {
        // The camera writes to a file whose name the view model holds, so the result intent's data
        // is not read here.
        val imageCaptureFileName = viewModel.imageCaptureFileName
        if (imageCaptureFileName != null) {
            if (ChatUtils.isImageFile(imageCaptureFileName)) {
                compressAndSendImage(imageCaptureFileName)
            } else {
                context?.showShortToast(getString(R.string.only_image_files_allowed))
            }
            // The pending name is cleared once a result arrives, so a later capture result without
            // a new name does nothing.
            viewModel.imageCaptureFileName = null
        }
    }

    private fun handleVideoActivityResult(data: Intent?) {
        // A result without a URI is dropped without a message.
        data?.data?.let {
            if (ChatUtils.isVideoFile(it)) {
                sendAttachmentVideo(it)
            } else {
                context?.showShortToast(getString(R.string.file_not_allowed))
            }
        }
    }

    private fun handleGalleryActivityResult(data: Intent?) {
        data?.data?.let {
            if (ChatUtils.isImageFile(it)) {
                // The true flag marks attachments picked from the gallery, unlike camera captures.
                compressAndSendImage(it, true)
            } else if (ChatUtils.isVideoFile(it)) {
                sendAttachmentVideo(it, true)
            } else {
                context?.showShortToast(getString(R.string.file_not_allowed))
            }
        }
    }

    private fun handleStorageActivityResult(data: Intent?) {
        data?.data?.let {
            // Files from storage are classified by the callee rather than restricted to images or
            // videos here.
            determineTypeAndSendAttachment(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isChatVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Visibility is cleared both when the view goes and again in onDestroy, since the fragment
        // can be destroyed with or without its view still present.
        viewModel.isChatVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing here pairs the event bus registration with the fragment's whole lifetime
        // rather than its view's.
        FitnessEventBus.unSubscribe(this)
        // requireActivity throws if the fragment is already detached at this point.
        KeyboardUtil.hideKeyboard(requireActivity())
        viewModel.isChatVisible(false)
    }

    private fun enableChat(enable: Boolean) {
        // Does nothing once the view is destroyed, since the binding is then null.
        _binding?.let {
            if (enable) {
                it.tvChatDisable.visibility = View.GONE
                it.etMessage.visibility = View.VISIBLE
                it.ivAttachment.visibility = View.VISIBLE
                it.ivSend.visibility = View.VISIBLE
            } else {
                // A missing context yields an empty string, which hides the notice.
                val disabledText = context?.keyToString("chatDisabled", R.string.chatDisabled).orEmpty()
                it.tvChatDisable.setContent(TextContent(disabledText, Appearance.chat.textViewFont, Colors.fg.gray))
                // The disabled notice is only shown when there is text to show
                it.tvChatDisable.visibility = if (disabledText.trim().isEmpty()) View.GONE else View.VISIBLE
                it.etMessage.visibility = View.GONE
                it.ivAttachment.visibility = View.GONE
                it.ivSend.visibility = View.GONE
            }
        }
    }

}
