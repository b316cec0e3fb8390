package com.seltafen.fitness.ui.chat

import android.content.res.ColorStateList
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.core.TrainerRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), ChatPagedAdapter.ChatInteractionListener, View.OnClickListener, PermissionCheckerForFragment {
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    lateinit var emojiBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    /**
     * This field is shared by the attachment sheet and the emoji sheet. At most one intercepting
     * listener is tracked at a time.
     */
    private var simpleItemTouchListener: RecyclerView.SimpleOnItemTouchListener? = null
    private val imageCapturePermissionRequestCode = 101
    private val videoCapturePermissionRequestCode = 102
    private val galleryImagePermissionRequestCode = 103
    private val attachmentPermissionRequestCode = 104
    private val galleryVideoPermissionRequestCode = 105
    /**
     * These codes must stay distinct from one another, because onRequestPermissionsResult
     * dispatches on them.
     */
    private val audioRecordPermissionRequestCode = 106

    private fun setupBottomSheet() {
        val binding = get_binding() ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetAttachment)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffSet: Float) {
                // The dimmed backdrop shows only while the sheet is past its collapsed point
                // (offset above 0). It is hidden when the sheet slides back down.
                binding.viewBackground.visibility = if (slideOffSet > 0) View.VISIBLE else View.GONE
                // An offset above -1 means the sheet is at least partly on screen, so the keyboard
                // is dismissed whenever the attachment sheet is being dragged or shown.
                if (slideOffSet > -1) {
                    KeyboardUtil.hideKeyboard(requireActivity())
                }
            }
        })
        // The microphone row shows only when the current trainer has audio notes enabled. A null
        // trainer hides it.
        Visibility(TrainerRepository.trainer?.isChatAudioNoteEnabled() == true, binding.layoutMicroPhone)
        binding.layoutTakePhoto.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.layoutRecordVideo.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.layoutMicroPhone.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.layoutPickGalleryPhoto.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.layoutPickGalleryVideo.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.layoutAttachment.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.layoutCancel.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        binding.divider1.setBackgroundColor(Colors.bg.primary)
        binding.divider2.setBackgroundColor(Colors.bg.primary)
        binding.divider3.setBackgroundColor(Colors.bg.primary)
        binding.divider4.setBackgroundColor(Colors.bg.primary)
        binding.divider5.setBackgroundColor(Colors.bg.primary)
        (binding.divider1.layoutParams as? ConstraintLayout.LayoutParams)?.height = Theme.sepWidth
        (binding.divider2.layoutParams as? ConstraintLayout.LayoutParams)?.height = Theme.sepWidth
        (binding.divider3.layoutParams as? ConstraintLayout.LayoutParams)?.height = Theme.sepWidth
        (binding.divider4.layoutParams as? ConstraintLayout.LayoutParams)?.height = Theme.sepWidth
        (binding.divider5.layoutParams as? ConstraintLayout.LayoutParams)?.height = Theme.sepWidth
        val imageTintColor = Colors.fg.primary
        val textColor = Colors.fg.primary
        val textFont = Font.title.h17.font
        binding.ivImageIcon.setColorFilter(imageTintColor)
        binding.ivCameraIcon.setColorFilter(imageTintColor)
        binding.ivFilmIcon.setColorFilter(imageTintColor)
        binding.ivRecordVideo.setColorFilter(imageTintColor)
        binding.ivMicroPhone.setColorFilter(imageTintColor)
        binding.ivAttachmentIcon.setColorFilter(imageTintColor)
        // The labels are looked up by key, with the bundled string resource as a fallback.
        binding.tvVideo.setContent(TextContent(requireContext().keyToString("sendPhoto", R.string.sendPhoto), textFont, textColor))
        binding.tvTakePhoto.setContent(TextContent(requireContext().keyToString("sendCamera", R.string.sendCamera), textFont, textColor))
        binding.tvPickGalleryVideo.setContent(TextContent(requireContext().keyToString("sendVideo", R.string.sendVideo), textFont, textColor))
        binding.tvRecordVideo.setContent(TextContent(requireContext().keyToString("sendVidCamera", R.string.sendVidCamera), textFont, textColor))
        binding.tvMicroPhone.setContent(TextContent(requireContext().keyToString("sendAudio", R.string.sendAudio), textFont, textColor))
        binding.tvAttachment.setContent(TextContent(requireContext().keyToString("sendDocument", R.string.sendDocument), textFont, textColor))
        binding.tvCancel.setContent(TextContent(requireContext().keyToString("sendCancel", R.string.sendCancel), textFont, textColor))
        // Camera and video rows request runtime permission first. If permission is already held
        // the action runs directly; otherwise it continues in onRequestPermissionsResult under the
        // matching request code.
        binding.layoutTakePhoto.setOnClickListener {
            this.checkPermissionAndExecute(this, getImageCapturePermission(), imageCapturePermissionRequestCode) { openCameraCapture() }
            toggleBottomSheet(false)
        }
        binding.layoutRecordVideo.setOnClickListener {
            this.checkPermissionAndExecute(this, getVideoCapturePermission(), videoCapturePermissionRequestCode) { openVideoRecorder() }
            toggleBottomSheet(false)
        }
        // Unlike the other rows, the sheet is closed and the list is scrolled to the end before
        // the permission check runs. Recording can then start against the newest messages.
        binding.layoutMicroPhone.setOnClickListener {
            toggleBottomSheet(false)
            scrollToBottom()
            this.checkPermissionAndExecute(this, getAudioRecorderPermission(), audioRecordPermissionRequestCode) { handleAudioRecordPermissionRequest() }
        }
        // Gallery and document rows open their pickers with no permission check here.
        binding.layoutPickGalleryPhoto.setOnClickListener {
            openGalleryForImage()
            toggleBottomSheet(false)
        }
        binding.layoutPickGalleryVideo.setOnClickListener {
            openGalleryForVideo()
            toggleBottomSheet(false)
        }
        binding.layoutAttachment.setOnClickListener {
            openDocumentSelector()
            toggleBottomSheet(false)
        }
        binding.layoutCancel.setOnClickListener {
            toggleBottomSheet(false)
        }
    }

    /**
     * This must not run before setupBottomSheet, because bottomSheetBehavior is lateinit and is
     * assigned there.
     */
    private fun toggleBottomSheet(shouldOpen: Boolean) {
        val binding = get_binding() ?: return
        binding.viewBackground.visibility = if (shouldOpen) View.VISIBLE else View.GONE
        bottomSheetBehavior.state = if (shouldOpen) {
            simpleItemTouchListener = ToggleBottomSheetTouchListener()
            // The listener is added to the chat list only while the sheet is open. It is removed
            // and nulled when the sheet closes, so taps on messages reach the list again.
            binding.rvChat.addOnItemTouchListener(simpleItemTouchListener as RecyclerView.SimpleOnItemTouchListener)
            BottomSheetBehavior.STATE_EXPANDED
        } else {
            // A null field means nothing was added, for example when the sheet was never opened.
            // In that case there is nothing to remove.
            simpleItemTouchListener?.let {
                binding.rvChat.removeOnItemTouchListener(simpleItemTouchListener as RecyclerView.SimpleOnItemTouchListener)
            }
            simpleItemTouchListener = null
            BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun setupEmojiBottomSheet() {
        val binding = get_binding() ?: return
        emojiBottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetEmojiPicker)
        emojiBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        emojiBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Dragging or opening the emoji picker hides the keyboard so that the keyboard
                    // and the sheet do not overlap.
                    BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_EXPANDED -> {
                        KeyboardUtil.hideKeyboard(requireActivity())
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Hiding the sheet by any route drops the pending react target, so a later
                        // pick cannot react to a stale message.
                        getViewModel().setReactPayload(null)
                        Visibility(false, binding.viewBackground)
                        // One field holds the touch listener for both sheets. Clearing it here
                        // covers a swipe-down or a programmatic hide, and the next open of either
                        // sheet then adds a fresh listener.
                        simpleItemTouchListener?.let {
                            binding.rvChat.removeOnItemTouchListener(simpleItemTouchListener as RecyclerView.SimpleOnItemTouchListener)
                        }
                        simpleItemTouchListener = null
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // A tap on the sheet container outside the card closes the picker.
        binding.bottomSheetEmojiPicker.setOnClickListener { toggleEmojiBottomSheet(false) }
        binding.mcvEmojiPicker.setCardBackgroundColor(Colors.bg.card)
        binding.mcvEmojiPicker.radius = dpToPixels(Shadows.small.corner).toFloat()
        // A react is sent only when a target message with an id is set. The sheet closes either
        // way.
        binding.emojiPicker.setOnEmojiPickedListener { item ->
            getViewModel().getReactPayload()?.id?.let { id ->
                getViewModel().addReact(id, item.emoji)
            }
            toggleEmojiBottomSheet(false)
        }
    }

    /**
     * This must not run before setupEmojiBottomSheet, because emojiBottomSheetBehavior is lateinit
     * and is assigned there.
     */
    fun toggleEmojiBottomSheet(shouldOpen: Boolean) {
        val binding = get_binding() ?: return
        binding.viewBackground.visibility = if (shouldOpen) View.VISIBLE else View.GONE
        emojiBottomSheetBehavior.state = if (shouldOpen) {
            simpleItemTouchListener = ToggleEmojiTouchListener()
            binding.rvChat.addOnItemTouchListener(simpleItemTouchListener as RecyclerView.SimpleOnItemTouchListener)
            BottomSheetBehavior.STATE_EXPANDED
        } else {
            simpleItemTouchListener?.let {
                binding.rvChat.removeOnItemTouchListener(simpleItemTouchListener as RecyclerView.SimpleOnItemTouchListener)
            }
            simpleItemTouchListener = null

            BottomSheetBehavior.STATE_HIDDEN
        }
    }

    // Region Override
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
        )
        // The request codes are 101 to 106 and are unique within this fragment. Each one sends the
        // result back to the action that asked for it.
        when (requestCode) {
            imageCapturePermissionRequestCode -> {
                handleImageCapturePermissionRequest()
            }
            videoCapturePermissionRequestCode -> {
                handleVideoCapturePermissionRequest()
            }
            galleryImagePermissionRequestCode -> {
                handleGalleryImagePermissionRequest()
            }
            galleryVideoPermissionRequestCode -> {
                handleGalleryVideoPermissionRequest()
            }
            attachmentPermissionRequestCode -> {
                // Both flags are recorded before the handler runs, so the view model already knows
                // the audio and storage prompts were shown when the handler checks them.
                handleStoragePermissionRequest()
            }
            audioRecordPermissionRequestCode -> {
                getViewModel().setAudioRecordingPermissionAsked(true)
                getViewModel().setWriteExternalPermissionAsked(true)
                handleAudioRecordPermissionRequest()
            }
        }
    }

    private fun handleStoragePermissionRequest() {
        openDocumentSelector()
    }

    private fun handleGalleryImagePermissionRequest() {
        openGalleryForImage()
    }

    private fun handleGalleryVideoPermissionRequest() {
        openGalleryForVideo()
    }

    private fun handleVideoCapturePermissionRequest() {
        // The camera permission is checked again after the prompt. On denial a toast is shown
        // instead of opening the recorder.
        if (areAllPermissionsGranted(this, getVideoCapturePermission().toTypedArray())) {
            openVideoRecorder()
        } else {
            context?.showShortToast(getString(R.string.failed_permission))
        }
    }

    private fun handleImageCapturePermissionRequest() {
        if (areAllPermissionsGranted(this, getImageCapturePermission().toTypedArray())) {
            openCameraCapture()
        } else {
            // On denial the attachment button is enabled again so the user can retry.
            get_binding()?.ivAttachment?.isEnabled = true
            context?.showShortToast(getString(R.string.failed_permission))
        }
    }

    // Intercepts single taps on the chat list while a bottom sheet is open
    private class ToggleBottomSheetTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        private var gestureDetector: GestureDetector? = null

        /**
         * The detector needs a Context, and this is the first point where the RecyclerView
         * supplies one.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val detector = gestureDetector ?: GestureDetector(
                rv.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        return true
                    }
                },
            ).also { gestureDetector = it }
            // The detector is created on the first touch and reused after that. Returning true for
            // a single tap-up makes the RecyclerView intercept the tap, so items under the open
            // sheet do not get it.
            return detector.onTouchEvent(e)
        }
    }

    /**
     * This intercepts single taps on the chat list while the emoji picker is open. Its behaviour
     * matches ToggleBottomSheetTouchListener.
     */
    private class ToggleEmojiTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        private var gestureDetector: GestureDetector? = null

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val detector = gestureDetector ?: GestureDetector(
                rv.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        return true
                    }
                },
            ).also { gestureDetector = it }
            return detector.onTouchEvent(e)
        }
    }
}
