/*
 * Drives a paged chat screen: it themes the views, binds a reversed RecyclerView of
 * UserChatMessage rows to ChatPagedFragmentViewModel LiveData, and turns user input into message
 * objects handed to viewModel.add. Media moves in three steps: a picker, camera or recorder result
 * arrives in onActivityResult, the file is copied or compressed into a local chat path and staged
 * as a preview on the view model, and the sendMessageLiveData event turns staged previews into
 * messages whose upload starts from senderMessageSentLiveData through the subclass's uploadFile.
 * The attachment sheet, the emoji sheet and the audio chat panel block list touches through one
 * shared simpleItemTouchListener field that each close path removes. Downloads go through Firebase
 * Storage and report status and progress to the view model, and the save actions copy local files
 * to download paths. Subclasses supply uploads, previews, the settings dialog, the audio chat
 * screen and the company id.
 */
package com.seltafen.fitness.ui.chat

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.CornerFamily
import com.google.firebase.firestore.FieldValue
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.StorageReference
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.fragments.ServicesListFragment
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentAudioData
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentAudioMessage
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentData
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentMessage
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentPreview
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentVideoData
import com.seltafen.fitness.modules.chat.legacy.local.AttachmentVideoMessage
import com.seltafen.fitness.modules.chat.legacy.local.BaseMessage
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.local.ImageMessage
import com.seltafen.fitness.modules.chat.legacy.local.MediaData
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.local.TextMessage
import com.seltafen.fitness.modules.chat.legacy.local.VideoPreview
import com.seltafen.fitness.modules.chat.legacy.utils.ChatAttachmentType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatImageType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.support.common.ChatFileUploadData
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.helper.minutesPassed
import com.seltafen.fitness.support.helper.nextDayOfWeek
import com.seltafen.fitness.support.helper.previousDayOfWeek
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.MessageSwipeController
import com.seltafen.fitness.views.SwipeControllerActions
import com.seltafen.fitness.views.configureForDarkPlaceholder
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.GroupSelectionMode
import com.seltafen.repository.data.TimeRange
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.extension.trimSpaceAndEmptyLines
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

// Base chat fragment: recycler view touch lock, the microphone permission and settings prompt,
// the reply preview, and the hooks that subclasses implement.
abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), PermissionCheckerForFragment,
    View.OnClickListener,
    ChatPagedAdapter.ChatInteractionListener {
    /**
     * Created in setupChatView with the diff callback, the trainer and user ids and this fragment
     * as interaction listener; the reply, floating date, download and overscroll code all read its
     * snapshot().
     */
    lateinit var chatPagedAdapter: ChatPagedAdapter
    /**
     * Assigned in setupBottomSheet; toggleBottomSheet writes its state, and its HIDDEN callback
     * removes the tap-blocking list listener.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    /**
     * Assigned in setupEmojiBottomSheet; hiding it clears viewModel.reactPayload, so a reaction
     * can only be added while the sheet is open for a message.
     */
    lateinit var emojiBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    /**
     * Holds whichever listener currently blocks touches on rvChat: the attachment sheet's, the
     * emoji sheet's or the audio chat panel's. Each close path removes the listener held here and
     * sets the field to null, so only the listener stored in this field can be taken off later.
     */
    private var simpleItemTouchListener: RecyclerView.SimpleOnItemTouchListener? = null
    /**
     * Kept so the user observer in viewInitialization can turn reply swipes on or off after setup,
     * following enable_chat.
     */
    private var messageSwipeController: MessageSwipeController? = null
    /**
     * Kept on the fragment after it is added to rvChat in setupChatView.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Sent to row 0 as the change payload while the list is overscrolled at the newest end; the
     * send methods here set it false through updateSeen.
     */
    private var isTrainerLastSeen = false
    var isAudioChatDirectPlay = false
    /**
     * Shared with the activity, so staged previews, reply state and the captured image Uri live as
     * long as the activity rather than this fragment's view.
     */
    override val viewModel: ChatPagedFragmentViewModel by sharedViewModel()
    /**
     * Activity-scoped; handleSwitchGroup reads and sets its didShowAutoSwitcher flag so the group
     * picker opens by itself at most once per activity.
     */
    val activityViewModel: HomeActivityViewModel by sharedViewModel()
    // Request codes of the activities started from the chat
    private val imageCaptureRequestCode = 1000
    private val videoCaptureRequestCode = 1001
    private val galleryRequestCode = 1002
    private val attachmentRequestCode = 1003
    /**
     * Permission request codes. They must differ from each other and from the activity request
     * codes, because onRequestPermissionsResult picks the action by code alone.
     */
    private val imageCapturePermissionRequestCode = 101
    private val videoCapturePermissionRequestCode = 102
    private val galleryImagePermissionRequestCode = 103
    private val attachmentPermissionRequestCode = 104
    private val galleryVideoPermissionRequestCode = 105
    private var textWatcher: TextWatcher? = null

    /**
     * Public so subclasses can start the video preview with it; a RESULT_OK coming back with this
     * code makes onActivityResult send the staged preview.
     */
    val videoPreviewRequestCode = 3207
    /**
     * Also passed by the microphone option; its result sets both asked flags before the permission
     * is checked again.
     */
    val audioRecordPermissionRequestCode = 4004
    /**
     * Recording a video needs both camera and microphone; handleVideoCapturePermissionRequest
     * opens the recorder only when every entry is granted.
     */
    private val videoCapturePermission: List<String> by lazy {
        listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }
    private val imageCapturePermission: List<String> by lazy {
        listOf(
            Manifest.permission.CAMERA,
        )
    }
    val audioRecorderPermission: List<String> by lazy {
        listOf(
            Manifest.permission.RECORD_AUDIO
        )
    }
    /**
     * Limits read once when the fragment object is built. Attachment and video sizes are compared
     * in MB as bytes / (1024 * 1000); the video size also goes to the recorder in bytes, and the
     * duration is compared in seconds.
     */
    val maxAttachmentSize = TrainerRepository.getChatAttachmentMaxSize()
    val maxVideoAttachmentSize = TrainerRepository.getChatVideoMaxSize()
    val maxVideoAttachmentDuration = TrainerRepository.getChatVideoMaxDuration()
    var audioFilePath = ""
    var listenBookingChanges = false
    /**
     * Gate for loadMoreChats: the scroll listener sets it false after one request, so further
     * scrolls ask for nothing until it is set true again.
     */
    var isLoadMore = true


    /**
     * Item callback handed to ChatPagedAdapter to diff UserChatMessage lists.
     */
    private val callback: DiffUtil.ItemCallback<UserChatMessage> = ChatMessageCallback()
    // A submitData cancelled by a newer one while diffing leaves the adapter on its list with the rows never told: one runs at a time
    private val listSubmits = Mutex()


    /**
     * Subscribes to the event bus so getChatUploadProgress receives upload progress, and asks the
     * view model to update the last-seen state; onDestroy unsubscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FitnessEventBus.subscribe(this)
        viewModel.updateLastSeen()
    }

    /**
     * Builds the chat view and both bottom sheets, then observes the user, trainer, assigned staff
     * and bookings. Each observer acts only on successful results and ends with
     * viewModel.postMetaUpdate().
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupChatView()
        setupBottomSheet()
        setupEmojiBottomSheet()

      // enable_chat must be exactly true; a null user or flag hides the input row and turns reply
      // swipes off.
      UserRepository.getCurrent().observe(viewLifecycleOwner){
          if(it.isSuccessful){
              enableChat(it.data()?.user?.enable_chat == true)
              messageSwipeController?.setIsSwipeEnabled(it.data()?.user?.enable_chat == true)
              viewModel.postMetaUpdate()
          }
      }

        // Trainer and assigned staff both feed the business hours banner, so a change to either
        // recomputes it.
        TrainerRepository.getCurrent()?.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                setBusinessHours()
                viewModel.postMetaUpdate()
            }
        }

        StaffRepository.assignedStaffLive?.observe(viewLifecycleOwner){
            if (it.isSuccessful) {
                setBusinessHours()
                viewModel.postMetaUpdate()
            }
        }

        // Bookings drive the one-to-one booking list that the video call button and the count
        // badge read.
        BookingRepository.currentUserBookings?.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                // One-to-one bookings that have not ended yet (duration plus end buffer), oldest first, not cancelled
                viewModel.oneToOneBookingList =
                    it.data()?.filter {
                        // Group class bookings are left out; bookings from any other provider
                        // count as one-to-one.
                        it.booking.provider != "group-classes"
                    }?.filter {
                        // The end is start plus duration plus the configured end buffer, 10
                        // minutes when unset. A 10:00 booking of 30 minutes with the default
                        // buffer ends at 10:40 and is kept until then. With no duration nothing is
                        // added, not even the buffer; with no start time the calendar keeps the
                        // current moment.
                        val endTime = Calendar.getInstance().apply {
                            it.booking.time?.toDate()?.let { date -> time = date }
                            with(CalendarExtension) {
                                this@apply.addField(
                                    Calendar.MINUTE,
                                    it.booking.duration?.let { duration ->
                                        duration + (ConfigRepository.getAppConfig()?.videoInfo?.end_buffer ?: 10)
                                    } ?: 0
                                )
                            }
                        }
                        endTime.time.after(Date())
                    }?.sortedBy { it.booking.time }?.filter{
                        // Cancelled bookings are dropped after sorting, so the list stays ordered
                        // by start time.
                        it.booking.status != BookingStatus.CANCELLED.value
                    }
                // The badge shows only when at least one booking is left; its text is capped at
                // 99, so 120 bookings read as 99.
                _binding?.videoBadgeTv?.setVisibility(
                   viewModel.oneToOneBookingList?.size ?: 0 > 0
                )
                _binding?.videoBadgeTv?.setContent(TextContent(
                    minOf(viewModel.oneToOneBookingList?.size ?: 0, 99).toString(),
                    Appearance.badge,
                    Colors.fg.primary(Theme.Style.Dark)
                ))
                viewModel.postMetaUpdate()
            }
        }
    }

    /**
     * Returns without assigning bottomSheetBehavior when the binding is gone. The sheet starts
     * hidden. On HIDDEN its callback drops the list listener only when that listener is a
     * ToggleBottomSheetTouchListener, so an emoji or audio chat listener is left in place.
     */
    private fun setupBottomSheet() {
        val binding = _binding ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetAttachment)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    (simpleItemTouchListener as? ToggleBottomSheetTouchListener)?.let {
                        binding.rvChat.removeOnItemTouchListener(it)
                        simpleItemTouchListener = null
                    }
                }
            }

            // slideOffset runs from -1 when hidden to 1 when expanded. The dim background shows
            // for any positive offset, and any offset above -1, partial drags included, hides the
            // keyboard.
            override fun onSlide(bottomSheet: View, slideOffSet: Float) {
                binding.viewBackground.visibility = if (slideOffSet > 0) View.VISIBLE else View.GONE
                if (slideOffSet > -1) {
                    KeyboardUtil.hideKeyboard(requireActivity())
                }
            }
        })
        // The microphone option shows only when the trainer has chat audio notes enabled.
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
        binding.tvVideo.setContent(TextContent(requireContext().keyToString("sendPhoto", R.string.sendPhoto), textFont, textColor))
        binding.tvTakePhoto.setContent(TextContent(requireContext().keyToString("sendCamera", R.string.sendCamera), textFont, textColor))
        binding.tvPickGalleryVideo.setContent(TextContent(requireContext().keyToString("sendVideo", R.string.sendVideo), textFont, textColor))
        binding.tvRecordVideo.setContent(TextContent(requireContext().keyToString("sendVidCamera", R.string.sendVidCamera), textFont, textColor))
        binding.tvMicroPhone.setContent(TextContent(requireContext().keyToString("sendAudio", R.string.sendAudio), textFont, textColor))
        binding.tvAttachment.setContent(TextContent(requireContext().keyToString("sendDocument", R.string.sendDocument), textFont, textColor))
        binding.tvCancel.setContent(TextContent(requireContext().keyToString("sendCancel", R.string.sendCancel), textFont, textColor))
        // Each option closes the sheet. Camera, recorder and microphone go through
        // checkPermissionAndExecute with their own request code, so a prompt that has to be shown
        // comes back through onRequestPermissionsResult; gallery and document pickers start
        // without a permission check.
        binding.layoutTakePhoto.setOnClickListener {
            this.checkPermissionAndExecute(this, imageCapturePermission, imageCapturePermissionRequestCode) { openCameraCapture() }
            toggleBottomSheet(false)
        }
        binding.layoutRecordVideo.setOnClickListener {
            this.checkPermissionAndExecute(this, videoCapturePermission, videoCapturePermissionRequestCode) { openVideoRecorder() }
            toggleBottomSheet(false)
        }
        // Unlike the other options, the sheet closes and the list scrolls to the newest message
        // before the microphone permission is checked.
        binding.layoutMicroPhone.setOnClickListener {
            toggleBottomSheet(false)
            scrollToBottom()
            this.checkPermissionAndExecute(this, audioRecorderPermission, audioRecordPermissionRequestCode) { handleAudioRecordPermissionRequest() }
        }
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
     * Opening installs a fresh ToggleBottomSheetTouchListener on rvChat and stores it in
     * simpleItemTouchListener; closing removes whatever listener that field holds. The dim
     * background and the sheet state are set together so they stay in step.
     */
    private fun toggleBottomSheet(shouldOpen: Boolean) {
        val binding = _binding ?: return
        binding.viewBackground.visibility = if (shouldOpen) View.VISIBLE else View.GONE
        bottomSheetBehavior.state = if (shouldOpen) {
            simpleItemTouchListener = ToggleBottomSheetTouchListener()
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

    /**
     * Sets up the reaction picker. viewModel.reactPayload has to be set before the sheet is
     * opened, since a picked emoji is sent against that payload's id.
     */
    private fun setupEmojiBottomSheet() {
        val binding = _binding ?: return
        emojiBottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetEmojiPicker)
        emojiBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        emojiBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Dragging or expanding hides the keyboard. Hiding clears the reaction target, hides
            // the dim background and removes the list listener.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_EXPANDED -> {
                        KeyboardUtil.hideKeyboard(requireActivity())
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        viewModel.reactPayload = null
                        Visibility(false, binding.viewBackground)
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
        // Tapping the sheet container closes it.
        binding.bottomSheetEmojiPicker.setOnClickListener { toggleEmojiBottomSheet(false) }
        binding.mcvEmojiPicker.setCardBackgroundColor(Colors.bg.card)
        binding.mcvEmojiPicker.radius = dpToPixels(Shadows.small.corner).toFloat()
        // A pick with no reactPayload, or a payload without an id, adds nothing, but the sheet
        // still closes.
        binding.emojiPicker.setOnEmojiPickedListener { item ->
            viewModel.reactPayload?.id?.let { id ->
                viewModel.addReact(id, item.emoji)
            }
            toggleEmojiBottomSheet(false)
        }
    }

    /**
     * Mirrors toggleBottomSheet with ToggleEmojiTouchListener. When closing, the listener is
     * removed and the field nulled before the state change, so the HIDDEN callback that follows
     * finds nothing left to remove.
     */
    fun toggleEmojiBottomSheet(shouldOpen: Boolean) {
        val binding = _binding ?: return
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
        // Results are routed by request code without reading grantResults here: the gallery and
        // document handlers open their pickers unconditionally, while the camera, recorder and
        // microphone handlers check the permissions again.
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
        )
        // The request codes are unique within this fragment. Each one sends the result back to the
        // action that asked for it.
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
                handleStoragePermissionRequest()
            }
            audioRecordPermissionRequestCode -> {
                // Both flags are set before the check, so a denial right after this prompt can
                // lead to the settings dialog in showSettingsPagePopupForPermissions.
                viewModel.isAudioRecordingPermissionAsked = true
                viewModel.isWriteExternalPermissionAsked = true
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

    /**
     * Recording needs every permission in videoCapturePermission; a partial grant counts as a
     * denial and only shows a toast.
     */
    private fun handleVideoCapturePermissionRequest() {
        if (areAllPermissionsGranted(this, videoCapturePermission.toTypedArray())) {
            openVideoRecorder()
        } else {
            context?.showShortToast(getString(R.string.failed_permission))
        }
    }

    /**
     * On denial the attachment button is enabled again, since no activity result will come to
     * re-enable it.
     */
    private fun handleImageCapturePermissionRequest() {
        if (areAllPermissionsGranted(this, imageCapturePermission.toTypedArray())) {
            openCameraCapture()
        } else {
            _binding?.ivAttachment?.isEnabled = true
            context?.showShortToast(getString(R.string.failed_permission))
        }
    }

    // Intercepts single taps on the chat list while a bottom sheet is open
    private class ToggleBottomSheetTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Created on the first intercepted event, because the RecyclerView context is only known
         * then, and reused afterwards.
         */
        private var gestureDetector: GestureDetector? = null

        /**
         * Returns what the detector returns: true only for the up event of a single tap, because
         * onSingleTapUp returns true and the other callbacks keep their false defaults. A tap on a
         * row is therefore taken by the list instead of the row, while drags and flings still
         * scroll it.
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
            return detector.onTouchEvent(e)
        }
    }

    /**
     * Same tap-swallowing behaviour as ToggleBottomSheetTouchListener; being a separate type, it
     * is not removed by the attachment sheet's HIDDEN callback, which checks the type.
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

    /**
     * Called both after the permission dialog and from the microphone option. Without RECORD_AUDIO
     * it does not ask again; it falls back to the settings prompt or a toast.
     */
    private fun handleAudioRecordPermissionRequest() {
        if (areAllPermissionsGranted(this, audioRecorderPermission.toTypedArray())) {
            openAudioChatFragment()
        } else {
            showSettingsPagePopupForPermissions()
        }
    }

    /**
     * The attachment button is re-enabled for every result, cancels included. Only RESULT_OK
     * results are dispatched, and both gallery pickers share galleryRequestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        _binding?.ivAttachment?.isEnabled = true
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

    /**
     * The camera wrote to the MediaStore Uri created in openCameraCapture, so the Intent data is
     * not read; the stored Uri is cleared afterwards whether or not it was an image.
     */
    private fun handleImageCaptureActivityResult(data: Intent?) {
        val imageCaptureFileName = viewModel.imageCaptureFileName
        if (imageCaptureFileName != null) {
            if (ChatUtils.isImageFile(imageCaptureFileName)) {
                compressAndSendImage(imageCaptureFileName)
            } else {
                context?.showShortToast(getString(R.string.only_image_files_allowed))
            }
            viewModel.imageCaptureFileName = null
        }
    }

    /**
     * The recorder returns the video's Uri as Intent data; without it the flow ends with no
     * message.
     */
    private fun handleVideoActivityResult(data: Intent?) {
        data?.data?.let {
            if (ChatUtils.isVideoFile(it)) {
                sendAttachmentVideo(it)
            } else {
                context?.showShortToast(getString(R.string.file_not_allowed))
            }
        }
    }

    /**
     * Image and video pickers share galleryRequestCode, so the kind is read from the returned Uri;
     * images are compressed, videos take the preview path with fromGallery set.
     */
    private fun handleGalleryActivityResult(data: Intent?) {
        data?.data?.let {
            if (ChatUtils.isImageFile(it)) {
                compressAndSendImage(it, true)
            } else if (ChatUtils.isVideoFile(it)) {
                sendAttachmentVideo(it, true)
            } else {
                context?.showShortToast(getString(R.string.file_not_allowed))
            }
        }
    }

    /**
     * Only documents come here; type and size are checked in determineTypeAndSendAttachment.
     */
    private fun handleStorageActivityResult(data: Intent?) {
        data?.data?.let {
            determineTypeAndSendAttachment(it)
        }
    }

    /**
     * Marks the chat visible once the view exists; onDestroyView and onDestroy both mark it
     * hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isChatVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.isChatVisible(false)
    }

    /**
     * Unsubscribes from the event bus registered in onCreate and hides the keyboard on the way
     * out.
     */
    override fun onDestroy() {
        super.onDestroy()
        FitnessEventBus.unSubscribe(this)
        KeyboardUtil.hideKeyboard(requireActivity())
        viewModel.isChatVisible(false)
    }

    /**
     * The input row and the disabled notice exclude each other: enabling shows the text field,
     * attachment and send buttons; disabling hides them and shows the localized chatDisabled text.
     */
    private fun enableChat(enable: Boolean) {
        _binding?.let {
            if (enable) {
                it.tvChatDisable.visibility = View.GONE
                it.etMessage.visibility = View.VISIBLE
                it.ivAttachment.visibility = View.VISIBLE
                it.ivSend.visibility = View.VISIBLE
            } else {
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

    /**
     * Themes the screen, builds the list, attaches swipe-to-reply, overscroll and scroll handling,
     * and registers the view model observers; only after all of them are in place does initChat
     * run with the fragment arguments.
     */
    private fun setupChatView() {
        _binding?.apply {

            container.setBackgroundColor(Colors.bg.primary)
            rvChat.setBackgroundColor(Colors.bg.primary)
            chatHeader.setBackgroundColor(Colors.bg.default)
            replyContainer.setBackgroundColor(Colors.bg.default)
            businessHoursContainer.setBackgroundColor(Colors.bg.default)
            bottomView.setBackgroundColor(Colors.bg.default)
            headerLine.layoutParams.height = Theme.sepWidth
            headerLine.setBackgroundColor(Colors.bg.separator)
            bottomLine.layoutParams.height = Theme.sepWidth
            bottomLine.setBackgroundColor(Colors.bg.separator)
            replyBottomLine.layoutParams.height = Theme.sepWidth
            replyBottomLine.setBackgroundColor(Colors.bg.separator)
            placeholderIv.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_MESSAGES_IN_THREAD))
            placeholderIv.imageTintList = FBError.tintColor(FBError.PlaceHolderImage.NO_MESSAGES_IN_THREAD)?.let { ColorStateList.valueOf(it) }
            holderImage.setCardBackgroundColor(Colors.bg.translucent)
            holderImage.strokeWidth = Theme.sepWidth
            holderImage.strokeColor = Colors.strokes.regular
            // The light blur button style drops the fab stroke and uses an elevation shadow; the
            // outline shadow colors can be set only from API 28 (P).
            val blurButtonLight = Theme.layout.lightBlurButton && Theme.style == Theme.Style.Light
            fab.setTint(Colors.toolbar)
            mcvFab.setCardBackgroundColor(Colors.bg.default)
            mcvFab.strokeWidth = if (blurButtonLight) 0 else Theme.sepWidth
            mcvFab.strokeColor = Colors.strokes.regular
            if (blurButtonLight) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mcvFab.outlineAmbientShadowColor = Color.TRANSPARENT
                    mcvFab.outlineSpotShadowColor = Color.BLACK.withAlpha(ButtonAppearance.Shadow.opacity)
                }
                mcvFab.cardElevation = dpToPixels(ButtonAppearance.BlurShadow.blur).toFloat()
            } else {
                mcvFab.cardElevation = 0f
            }
            mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
            mcvTopTime.setShadow(Shadows.pill)
            // Posted so the height is known after layout; half the height makes the date pill
            // fully round, e.g. 32 px tall gives radius 16.
            mcvTopTime.post { mcvTopTime.radius = (mcvTopTime.height / 2).toFloat() }
            if (Shadows.pill.hasOutline) {
                mcvTopTime.strokeColor = Colors.strokes.prominent
                mcvTopTime.strokeWidth = Theme.sepWidth
            } else {
                mcvTopTime.strokeWidth = 0
            }

            // set message input
            mcvMessage.setCardBackgroundColor(Colors.bg.translucent)
            mcvMessage.radius = dpToPixels(Shadows.small.corner).toFloat()
            etMessage.setHintTextColor(Colors.fg.light)
            etMessage.setTextColor(Colors.fg.primary)

            // Initial state from the cached user; the getCurrent() observer in viewInitialization
            // updates it later.
            val enableChat = UserRepository.getCurrentUser()?.user?.enable_chat == true
            enableChat(enableChat)
            bottomView.visibility = VISIBLE
            // reverseLayout is true: position 0 is drawn at the bottom and larger positions go up
            // into history, which the fab, load-more, floating date and scrollToBottom logic all
            // rely on.
            val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
            rvChat.layoutManager = linearLayoutManager
            chatPagedAdapter = ChatPagedAdapter(callback, viewModel.trainerId, viewModel.userId, this@AbstractChatPagedFragment)
            rvChat.adapter = chatPagedAdapter
            rvChat.isNestedScrollingEnabled = false
            // Swiping a row asks for the reply preview of that position.
            val messageSwipeControl = MessageSwipeController(requireContext(), object : SwipeControllerActions {
                override fun showReplyUI(position: Int) {
                    showQuotedMessage(position)
                }
            })
            val itemTouchHelper = ItemTouchHelper(messageSwipeControl)
            itemTouchHelper.attachToRecyclerView(rvChat)
            val enableChatSwipe = UserRepository.getCurrentUser()?.user?.enable_chat == true
            messageSwipeControl.setIsSwipeEnabled(enableChatSwipe)
            messageSwipeController = messageSwipeControl

            // Overscroll decoration; its state listener shows or hides the seen marker on the
            // newest row.
            val decor = OverScrollDecoratorHelper.setUpOverScroll(rvChat, OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
            decor.setOverScrollStateListener { _, _, newState ->
                // 0: idle, 2: dragging at the end side
                when (newState) {
                    0 -> {
                        showOverScrollSeen(false)
                    }
                    2 -> {
                        showOverScrollSeen(isTrainerLastSeen)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            // Message and pending-write observers pass each value to a handler object created for
            // that emission.
            viewModel.observeChatMessages().observe(viewLifecycleOwner) {
                EmptyGroupChatsHandler(it)
            }
            // Group change resets run under listSubmits like list refreshes, so a reset and a
            // submit never interleave on the adapter.
            viewModel.changeGroupInitiatedLiveData.observe(
                viewLifecycleOwner
            ) { loading -> launch { listSubmits.withLock { ChatGroupChangeReset(this@AbstractChatPagedFragment, loading, this@apply).run() } } }
            ChatRepository.loadingLiveData.observe(viewLifecycleOwner) {
                ChatLoadingStateHandler(this@apply, this@AbstractChatPagedFragment)(it)
            }
            // Each list emission launches a coroutine that waits for the mutex, so submits run one
            // at a time.
            viewModel.chatListLiveData.observe(
                viewLifecycleOwner
            ) { chatList -> launch { listSubmits.withLock { ChatMessagesRefresh(this@AbstractChatPagedFragment, chatList, this@apply).run() } } }

            viewModel.chatGroupHeader.observe(viewLifecycleOwner) {
                ChatGroupHeaderBinder(this@apply, this@AbstractChatPagedFragment)(it)
            }
            viewModel.observerPendingWrites().observe(viewLifecycleOwner) {
                EmptyChatMessageHandler(it)
            }
            viewModel.replyViewVisibilityLiveData.observe(viewLifecycleOwner) {
                ReplyVisibilityHandler(this@apply)(it)
            }

            // The argument keys match the constants at the end of this file; a missing key gives
            // null, which reaches initChat as false for the flag.
            val isSupportChannel = arguments?.getBoolean("key_support_channel")
            val channelUid = arguments?.getString("key_custom_channel")
            val title = arguments?.getString("key_custom_channel_name")
            viewModel.initChat(isSupportChannel == true, channelUid, title)

            // The progress bar is shown as soon as the chat is asked to initialize.
            Visibility(true, progressBar)
            // The group picker is a dialog on the parent fragment manager; handleSwitchGroup opens
            // it by performing this click.
            clGroups.setOnClickListener {
                ChatGroupsFragment().show(parentFragmentManager, "javaClass")
            }

            holderImage.setOnClickListener {
                onHeaderClicked()
            }
            // In single channel mode tapping the group name does not open the details.
            groupNameTv.setOnClickListener {
                if (viewModel.singleChannelMode) {
                } else {
                    onHeaderClicked()
                }
            }
            ivBack.setOnClickListener { requireActivity().onBackPressed() }
            // With no upcoming one-to-one booking the button lists bookable services, and does
            // nothing when that list is empty; otherwise it opens the live session, passing
            // booking_id only when exactly one booking is left.
            ivVideoCall.setOnClickListener {
                if (viewModel
                        .oneToOneBookingList.isNullOrEmpty()
                ) {
                    val list = viewModel.serviceMetaCellList ?: emptyList()
                    if (list.isNotEmpty()) {
                        (this@AbstractChatPagedFragment as FragmentNavigation).addFragments(activity as BaseActivity<*, *>, ServicesListFragment.instance(ArrayList(list)), R.id.fl_content_overlay, addToBackStack = true, allowStateLoss = true, allowBackPress = true)
                    }
                } else {
                    val joinIntent = Intent(requireActivity(), LiveSessionActivity::class.java)
                    joinIntent.putExtra("booking_available", true)
                    joinIntent.putExtra("one_to_one_booking_only", true)
                    if (viewModel.oneToOneBookingList?.size ?: 0 == 1)
                        joinIntent.putExtra("booking_id", viewModel.oneToOneBookingList?.get(0)?.id)
                    startActivity(joinIntent)
                    activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                }
            }

            // Closing the reply preview clears both reply fields, so getReplyModel returns null
            // for the next message.
            ivClose.setOnClickListener {
                viewModel.isReply = false
                viewModel.replyPayload = null
                Visibility(false, replyContainer, replyBottomLine)
                KeyboardUtil.hideKeyboard(requireActivity())
            }

            rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Runs on every scroll step: updates the floating date, shows the jump-to-newest
                // button once the first visible position is 2 or more, and asks for older messages
                // near the top.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    setFloatingDate(this@AbstractChatPagedFragment.chatPagedAdapter)
                    val manager = rvChat.layoutManager as LinearLayoutManager
                    if (manager.findFirstVisibleItemPosition() >= 2) {
                        Visibility(true, mcvFab)
                    } else {
                        Visibility(false, mcvFab)
                    }
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // With the reversed layout the end of the adapter is the oldest loaded
                    // message. For 10 visible rows starting at position 40 of 50, 10 + 40 >= 50
                    // triggers one loadMoreChats. firstVisibleItemPosition > 0 keeps a short list
                    // that fits on screen from requesting more on every scroll.
                    if (isLoadMore) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition > 0) {
                            viewModel.loadMoreChats()
                            isLoadMore = false
                        }
                    }
                }
            })
            // Layouts that shrink, such as when the keyboard opens, are ignored; when the list
            // grows or keeps its height and the view model asked for it, the list jumps to the
            // newest message once and the flag is cleared.
            layoutChangeListener =
                View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                    if (bottom < oldBottom) return@OnLayoutChangeListener
                    if (viewModel.scrollBottom) {
                        scrollToBottom()
                        viewModel.scrollBottom = false
                        Visibility(false, mcvFab)
                    }
                }
            rvChat.addOnLayoutChangeListener(layoutChangeListener)

            this@AbstractChatPagedFragment.setupListeners()
        }
    }

  /**
   * snapshot() yields null for placeholders that are not loaded, so swiping one does nothing. The
   * reply payload and preview are applied 200 ms after the swipe.
   */
  private fun showQuotedMessage(position: Int) {
    val userChatMessage = chatPagedAdapter.snapshot()[position]
    userChatMessage?.let {
      Handler(Looper.getMainLooper()).postDelayed({
        viewModel.replyPayload = userChatMessage
        setReplyView(userChatMessage)
      }, 200)
    }
  }

  /**
   * Opens the group picker by itself at most once per activity, and only when a room switch is
   * needed and the trainer's group selection mode is ONCE or EVERYTIME.
   */
  internal fun handleSwitchGroup() {
    if (viewModel.roomSwitcherIsNeeded && !activityViewModel.didShowAutoSwitcher) {
      val groupMode = TrainerRepository.getTrainer()?.groupSelectionMode()
      if (groupMode == GroupSelectionMode.ONCE.value || groupMode == GroupSelectionMode.EVERYTIME.value) {
        _binding?.clGroups?.performClick()
        activityViewModel.didShowAutoSwitcher = true
      }
    }
  }

  /**
   * Direct messages have no group details to show.
   */
  private fun onHeaderClicked() {
    if (viewModel.isDirectMessageSelected()) {
      return
    }
    val chatGroupDetailFragment = ChatGroupDetailFragment()
    chatGroupDetailFragment.show(parentFragmentManager, "javaClass")
  }

  /**
   * The banner applies only to direct messages when the trainer has the business hours feature.
   * Hours and time zone come from the assigned staff, the hours keyed by company id, and fall back
   * to the trainer's.
   */
  internal fun setBusinessHours() {
    val showBusinessHours = TrainerRepository.getTrainer()?.trainer?.features?.businessHours == true
    val isForOneToOne = viewModel.isDirectMessageSelected()
    if (showBusinessHours && isForOneToOne) {
      val assignedStaff = StaffRepository.getAssignedStaff()
      val workingHours = assignedStaff?.staff?.meta?.get(getCompanyId())?.businessHours
        ?: TrainerRepository.getTrainer()?.trainer?.businessHours
      val staffTimeZone = StaffRepository.getAssignedStaff()?.staff?.timeZone
        ?: TrainerRepository.getTrainer()?.trainer?.profile?.timeZone
      setBusinessHours(staffTimeZone, workingHours)
    } else {
      Visibility(false, _binding?.businessHoursContainer)
    }
  }

  /**
   * Expects 'working_days' and 'working_hours' entries with at least two values each: start at
   * index 0, end at index 1. Any missing piece returns without changing the banner.
   */
  private fun setBusinessHours(
    timeZone: String?,
    it: java.util.HashMap<String, TimeRange>?
  ) {
    it ?: return
    val workingDays = it["working_days"]
    val workingHours = it["working_hours"]
    val startDay = workingDays?.values?.getOrNull(0) ?: return
    val startTime = workingHours?.values?.getOrNull(0) ?: return
    val endDay = workingDays?.values?.getOrNull(1) ?: return
    val endTime = workingHours?.values?.getOrNull(1) ?: return

    // Input times are parsed as English 'hh:mm a', e.g. '09:30 PM' gives HOUR_OF_DAY 21 and MINUTE
    // 30; output uses the device locale.
    val timeFormatter = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
    val dayFormatter = SimpleDateFormat("EE", Locale.ENGLISH)
    val newFormatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
    val newDayFormatter = SimpleDateFormat("EE", Locale.getDefault())
    // The start is built in the staff's time zone: moved with previousDayOfWeek for startDay, then
    // given the parsed start hour and minute.
    val startDate = GregorianCalendar(TimeZone.getTimeZone(timeZone))
    startDate.previousDayOfWeek(startDay)
    // Parsing updates the formatter's own calendar, which is read back below
    timeFormatter.parse(startTime)
    startDate.set(Calendar.HOUR_OF_DAY, timeFormatter.calendar.get(Calendar.HOUR_OF_DAY))
    startDate.set(Calendar.MINUTE, timeFormatter.calendar.get(Calendar.MINUTE))

    // The end starts as a copy of the start and moves with nextDayOfWeek for endDay; endDate keeps
    // that day before the end time is applied, so the day label below is not shifted by the
    // next-day adjustment.
    val datePlus1 = GregorianCalendar(TimeZone.getTimeZone(timeZone))
    datePlus1.timeInMillis = startDate.timeInMillis
    datePlus1.nextDayOfWeek(endDay)
    val endDate = datePlus1.time
    timeFormatter.parse(endTime)
    datePlus1.set(Calendar.HOUR_OF_DAY, timeFormatter.calendar.get(Calendar.HOUR_OF_DAY))
    datePlus1.set(Calendar.MINUTE, timeFormatter.calendar.get(Calendar.MINUTE))

    // An end whose minutesPassed is below the start's is taken as an overnight range: one day is
    // added, and the current time counts as inside when it is after the start or before the end,
    // instead of both.
    var isNextDay = false
    if (datePlus1.minutesPassed() < startDate.minutesPassed()) {
      isNextDay = true
      datePlus1.add(Calendar.DATE, 1)
    }

    val todayCalendar = GregorianCalendar(TimeZone.getTimeZone(timeZone))
    val isNow = if (isNextDay) {
      todayCalendar.minutesPassed() > startDate.minutesPassed() || todayCalendar.minutesPassed() < datePlus1.minutesPassed()
    } else {
      todayCalendar.minutesPassed() > startDate.minutesPassed() && todayCalendar.minutesPassed() < datePlus1.minutesPassed()
    }
    // Inside the range the banner is hidden; otherwise it is shown with the hours.
    if (!todayCalendar.time.before(startDate.time) && !todayCalendar.time.after(datePlus1.time) && isNow) {
      Visibility(false, _binding?.businessHoursContainer)
      return
    }

    Visibility(true, _binding?.businessHoursContainer)
    val sDay = newDayFormatter.format(startDate.time)
    val eDay = newDayFormatter.format(endDate)
    // Equal start and end day names give one name, otherwise 'start - end'. The text reads as the
    // available label, then e.g. ': Mon - Fri, 09:00 AM - 05:00 PM'.
    val day = if (sDay != eDay) "$sDay - $eDay" else sDay
    var time =
      "${newFormatter.format(startDate.time)} - ${newFormatter.format(datePlus1.time)}"
    // These copies use the device's default time zone, so ' (Next Day)' is added when the end's
    // minutesPassed there is below the start's.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = startDate.timeInMillis
    val calendar1 = Calendar.getInstance()
    calendar1.timeInMillis = datePlus1.timeInMillis
    if (calendar.minutesPassed() > calendar1.minutesPassed()) {
      time = "$time (Next Day)"
    }
    val availableStr = getString(R.string.available)
    _binding?.availableText?.setContent(TextContent(
      TextUtils.concat(availableStr, ": ", day, ", ", time),
      Appearance.chat.dateFont,
      Colors.fg.dark
    ))
  }

  /**
   * With the reversed layout the last visible position is the topmost row, so the pill shows the
   * date of the oldest message on screen, formatted 'dd MMM yyyy'.
   */
  internal fun setFloatingDate(chatPagedAdapter: ChatPagedAdapter) {
    val binBinding = _binding ?: return
    if (binBinding.rvChat != null && chatPagedAdapter.snapshot() != null) {
      val layoutManager = binBinding.rvChat.layoutManager as LinearLayoutManager
      if (layoutManager.findLastVisibleItemPosition() >= 0) {
        val data = chatPagedAdapter.snapshot()
          .getOrNull((binBinding.rvChat.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        data?.let {
          binBinding.tvTopTime.setContent(TextContent(
            ChatUtils.getChatDate(
              it.date, "dd MMM yyyy"
            ),
            Appearance.chat.dateFont,
            if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
          ))
        }
      }
    }
    // The pill is hidden when every message fits on screen.
    if (isRecyclerScrollable()) {
      binBinding.mcvTopTime.setVisibility(View.VISIBLE)
    } else {
      binBinding.mcvTopTime.setVisibility(View.GONE)
    }

  }

  /**
   * True when the oldest row, at adapter index itemCount - 1, is not fully visible: with 20 rows
   * and position 19 fully visible it returns false.
   */
  private fun isRecyclerScrollable(): Boolean {
    val layoutManager = _binding?.rvChat?.layoutManager as? LinearLayoutManager
    val adapter = _binding?.rvChat?.adapter
    return layoutManager != null && adapter != null && layoutManager
      .findLastCompletelyVisibleItemPosition() < adapter.itemCount - 1
  }

    /**
     * Starts with send disabled and tinted as inactive; the text watcher enables it and tints it
     * only while the trimmed text is not empty.
     */
    private fun setupListeners() {

        _binding?.ivSend?.isEnabled = false
        _binding?.ivSend?.setTint(Colors.bg.translucent)

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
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

                // The text is trimmed before sending; whitespace-only input is ignored and stays
                // in the field.
                val text = etMessage.text?.trim()?.toString()
                if (text.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                sendUserMessage(text, MessageType.TEXT)
                etMessage.setText("")


            }
            // The attachment button goes through onClick, which opens the attachment sheet.
            ivAttachment.setOnClickListener(this@AbstractChatPagedFragment)

            mcvFab.setOnClickListener {
                // Jump near the newest message, then smooth-scroll the rest of the way
                rvChat.scrollToPosition(3)
                rvChat.post {
                    rvChat.smoothScrollToPosition(0)
                }
            }


            // Associate Listeners of View Model
            viewModel.apply {
                // Closing the audio chat pops the child back stack and undoes
                // disableChatRecyclerView: the list is placed above the business hours container
                // again, its touch blocker is removed and the shadow hidden.
                closeAudioChatLiveData.observe(viewLifecycleOwner, EventObserver { dismiss ->

                    if (dismiss) {
                        childFragmentManager.popBackStack()
                        val layoutParams = rvChat.layoutParams as? RelativeLayout.LayoutParams
                        layoutParams?.addRule(RelativeLayout.ABOVE, businessHoursContainer.id)
                        simpleItemTouchListener?. let {
                            rvChat.removeOnItemTouchListener(it)
                        }
                        simpleItemTouchListener = null
                        Visibility(false, vShadowBg)
                    }

                })

                // A finished audio recording becomes an AUDIO attachment message with its duration
                // and size.
                audioAttachmentLiveData.observe(viewLifecycleOwner, EventObserver {
                    sendUserAttachmentMessage(it.body, it.messageType, it.identifier, duration = it.duration, fileSize = it.fileSize)
                })

                // Sends each staged preview and clears it afterwards, so one event sends every
                // preview that is set. For an image preview the thumbnail becomes the image data
                // of the IMAGE message.
                sendMessageLiveData.observe(viewLifecycleOwner, EventObserver { send ->
                    viewModel.imagePreview?.let { imagePreview ->
                        sendUserMessage(imagePreview.thumbnail, imagePreview.messageType,
                            imagePreview.compressedFileName,
                            imagePreview.aspectRatio)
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

                // When the view model reports a message as sent, its media file is uploaded.
                senderMessageSentLiveData.observe(viewLifecycleOwner, EventObserver { userChatMessage ->
                    uploadChatMediaAttachment(userChatMessage)
                })
            }
        }
    }

    /**
     * Chooses the local file and storage path by message type, compared ignoring case, and calls
     * the subclass's uploadFile with date.time as a string. Messages without media or identifier,
     * and types other than the four handled, upload nothing; images use the default
     * ContentType.IMAGE.
     */
    open fun uploadChatMediaAttachment(userChatMessage: UserChatMessage) {
        val groupId = viewModel.getSelectedGroupId()

        userChatMessage.media?.let {
            val identifier = it.identifier ?: return

            if (userChatMessage.type.equals(MessageType.ATTACHMENT.value, ignoreCase = true)) {
                // The local name falls back to the identifier when the message has no body.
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

    /**
     * Posted so it runs after pending layout; offset 0 puts the newest row flush with the bottom
     * edge.
     */
    private fun scrollToBottom() {

        _binding?.rvChat?.post {
            (_binding?.rvChat?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Builds a TEXT or IMAGE message and hands it to viewModel.add; any other type throws. Both
     * timestamps are server timestamps, the reply comes from getReplyModel, and for images
     * base_path is set only for a non-empty group id.
     */
    private fun sendUserMessage(message: String, messageType: MessageType, identifier: String = "", aspectRatio: Float = 1F, fileSize: Long = -1) {
        HubSpotManager.logHubSpotEvent("client_sent_message")
        // A message from the user hides the trainer seen marker on the next overscroll.
        updateSeen(false)
        viewModel.totalMessages += 1
        scrollToBottom()
        val groupId = viewModel.getSelectedGroupId()

        when (messageType) {
            MessageType.TEXT -> {
                val textMessage = TextMessage(FieldValue.serverTimestamp(),
                    FieldValue.serverTimestamp(),
                    message,
                    viewModel.userId,
                    messageType.value,
                    getReplyModel())
                viewModel.add(textMessage)
            }
            MessageType.IMAGE -> {
                val imageMessage = ImageMessage(
                    FieldValue.serverTimestamp(),
                    FieldValue.serverTimestamp(),
                    viewModel.userId,
                    messageType.value,
                    media = MediaData(aspect = aspectRatio, identifier = identifier, imageData = message, base_path = groupId.takeIf { groupId.isNullOrEmpty().not() }?.let { ImageReferenceUtils.getGroupChatStoragePath(it) }),
                    reply = getReplyModel())
                viewModel.add(imageMessage)
            }
            else -> {
                throw IllegalArgumentException("Only Image and Text Type Allowed. Add as per requirement. Use #sendUserAttachmentMessage for attachment type of payload ")
            }
        }
    }

    /**
     * Attachment counterpart of sendUserMessage for VIDEO, AUDIO and ATTACHMENT; TEXT and IMAGE
     * throw. Size defaults to -1 and dimensions to 0 when unknown.
     */
    private fun sendUserAttachmentMessage(
        body: String,
        messageType: MessageType,
        identifier: String,
        aspectRatio: Float = 1F,
        fileSize: Long = -1,
        thumbnail: String = "",
        width: Float = 0F,
        height: Float = 0F,
        duration: Int = 0
    ) {

        // Each send logs the same HubSpot event before the message is built.
        HubSpotManager.logHubSpotEvent("client_sent_message")

        updateSeen(false)

        viewModel.also { vModel ->

            vModel.totalMessages++
            scrollToBottom()

            // Attachments of group chats are stored under the group's storage path
            val selectedGroupId = vModel.getSelectedGroupId()

            when (messageType) {
                MessageType.VIDEO -> {
                    vModel.add(
                        AttachmentVideoMessage(
                            timestamp = FieldValue.serverTimestamp(),
                            _uat = FieldValue.serverTimestamp(),
                            body = body,
                            authorId = viewModel.userId,
                            type = messageType.value,
                            reply = getReplyModel(),
                            attachment = AttachmentVideoData(
                                identifier = identifier,
                                size = fileSize,
                                aspect = aspectRatio,
                                imageData = thumbnail,
                                height = height,
                                width = width,
                                duration = duration,
                                base_path = if (selectedGroupId.isNullOrEmpty()) null
                                else ImageReferenceUtils.getGroupChatStoragePath(selectedGroupId)
                            )
                        )
                    )
                }
                MessageType.AUDIO -> {
                    vModel.add(
                        AttachmentAudioMessage(
                            timestamp = FieldValue.serverTimestamp(),
                            _uat = FieldValue.serverTimestamp(),
                            body = body,
                            authorId = viewModel.userId,
                            type = messageType.value,
                            reply = getReplyModel(),
                            attachment = AttachmentAudioData(
                                identifier = identifier,
                                size = fileSize,
                                duration = duration,
                                base_path = if (selectedGroupId.isNullOrEmpty()) null
                                else ImageReferenceUtils.getGroupChatStoragePath(selectedGroupId)
                            )
                        )
                    )
                }
                MessageType.ATTACHMENT -> {
                    vModel.add(
                        AttachmentMessage(
                            timestamp = FieldValue.serverTimestamp(),
                            _uat = FieldValue.serverTimestamp(),
                            body = body,
                            authorId = viewModel.userId,
                            type = messageType.value,
                            reply = getReplyModel(),
                            attachment = AttachmentData(
                                identifier = identifier,
                                size = fileSize,
                                base_path = if (selectedGroupId.isNullOrEmpty()) null
                                else ImageReferenceUtils.getGroupChatStoragePath(selectedGroupId)
                            )
                        )
                    )
                }
                else -> {
                    throw IllegalArgumentException(
                        "Only Attachment, Audio, Video Type Allowed. Add as per requirement. Use #sendUserMessage for Text and Image type of payload "
                    )
                }
            }
        }
    }

    /**
     * Turns the stored reply payload into a message of the same type whose replyId is the original
     * id and which carries no nested reply. Missing media becomes an empty data object; an unknown
     * type gives null, so the message goes out without a reply.
     */
    private fun getReplyModel(): BaseMessage? {
        return viewModel.replyPayload?.let { reply ->
            val type = reply.type
            when {
                type == MessageType.TEXT.value -> {
                    TextMessage(
                        timestamp = reply.date,
                        _uat = reply.uat,
                        body = reply.body.orEmpty(),
                        authorId = reply.authorId,
                        type = reply.type,
                        reply = null,
                        replyId = reply.id,
                        staffId = reply.staffId
                    )
                }
                // Image replies convert the aspect to Float and keep baseUrl as base_path.
                type == MessageType.IMAGE.value -> {
                    ImageMessage(
                        timestamp = reply.date,
                        _uat = reply.uat,
                        authorId = reply.authorId,
                        type = reply.type,
                        replyId = reply.id,
                        staffId = reply.staffId,
                        media = reply.media?.run {
                            MediaData(
                                aspect = aspect.toFloat(),
                                identifier = identifier,
                                imageData = imageData,
                                base_path = baseUrl
                            )
                        } ?: MediaData()
                    )
                }
                type == MessageType.VIDEO.value -> {
                    AttachmentVideoMessage(
                        timestamp = reply.date,
                        _uat = reply.uat,
                        body = reply.body.orEmpty(),
                        authorId = reply.authorId,
                        type = reply.type,
                        replyId = reply.id,
                        staffId = reply.staffId,
                        attachment = reply.media?.run {
                            AttachmentVideoData(
                                identifier = identifier,
                                size = size,
                                aspect = aspect.toFloat(),
                                imageData = imageData,
                                duration = duration,
                                base_path = baseUrl
                            )
                        } ?: AttachmentVideoData()
                    )
                }
                type == MessageType.AUDIO.value -> {
                    AttachmentAudioMessage(
                        timestamp = reply.date,
                        _uat = reply.uat,
                        body = reply.body.orEmpty(),
                        authorId = reply.authorId,
                        type = reply.type,
                        replyId = reply.id,
                        staffId = reply.staffId,
                        attachment = reply.media?.run {
                            AttachmentAudioData(
                                identifier = identifier,
                                size = size,
                                duration = duration,
                                base_path = baseUrl
                            )
                        } ?: AttachmentAudioData()
                    )
                }
                type == MessageType.ATTACHMENT.value -> {
                    AttachmentMessage(
                        body = reply.body.orEmpty(),
                        timestamp = reply.date,
                        _uat = reply.uat,
                        authorId = reply.authorId,
                        type = reply.type,
                        replyId = reply.id,
                        staffId = reply.staffId,
                        attachment = reply.media?.run {
                            AttachmentData(
                                identifier = identifier,
                                size = size,
                                base_path = baseUrl
                            )
                        } ?: AttachmentData()
                    )
                }
                else -> null
            }
        }
    }

    /**
     * Both gallery pickers use ACTION_GET_CONTENT with a wildcard type narrowed by
     * EXTRA_MIME_TYPES, and share galleryRequestCode.
     */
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
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        val mimetypes = ChatUtils.supportedImageMimeType
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes.toTypedArray())
        startActivityForResult(
            Intent.createChooser(galleryIntent, getString(R.string.select_media)),
            galleryRequestCode
        )
    }

    /**
     * Inserts an empty JPEG row into MediaStore to get a Uri the camera app writes the full image
     * to. The Uri is kept in the view model because the result Intent is not read for it. A failed
     * insert only shows a toast.
     */
    internal fun openCameraCapture() {
        activity?.let {

            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, ChatImageType.JPG.mimeType)
            val fileUri = it.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            fileUri?.let { uri ->

                viewModel.imageCaptureFileName = uri

                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.imageCaptureFileName!!)

                startActivityForResult(
                    Intent.createChooser(cameraIntent, getString(R.string.select_media)),
                    imageCaptureRequestCode
                )
            } ?: showToast("Insert Failed")
        }
    }

    /**
     * EXTRA_VIDEO_QUALITY 0 asks for low quality. The duration limit is in seconds and the size
     * limit in bytes: a max of 20 gives 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    fun openVideoRecorder() {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoIntent.putExtra(
            MediaStore.EXTRA_VIDEO_QUALITY,
            0
        )

        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxVideoAttachmentDuration.toInt())
        videoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (maxVideoAttachmentSize * 1024 * 1024))

        startActivityForResult(
            Intent.createChooser(videoIntent, getString(R.string.select_media)),
            videoCaptureRequestCode
        )
    }

    /**
     * Offers PDF, Word and Excel documents; determineTypeAndSendAttachment checks the extension
     * again after the pick.
     */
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

    /**
     * Shows loading and runs ChatUtils.compressAndSendImageWork on the IO dispatcher.
     */
    private fun compressAndSendImage(uri: Uri, isFromGallery: Boolean = false) {
        showLoading(true)
        launch(Dispatchers.IO) {
            ChatUtils.compressAndSendImageWork(uri, activity, isFromGallery)
        }
    }

    /**
     * Runs on IO: reads name and size from the Uri, rejects names whose extension is not pdf, xls,
     * xlsx, doc or docx, and rejects files over maxAttachmentSize. An unknown name or size skips
     * the matching check.
     */
    private fun determineTypeAndSendAttachment(uri: Uri) {
        launch(Dispatchers.IO) {
            val filename = UUID.randomUUID().toString()
            val fileData = FileUtils.getFileDetailFromUri(requireContext(), uri)
            // The name check runs before the size check, so a file without an accepted extension
            // is rejected however small it is.
            if(fileData?.first!=null && !hasValidExtension(fileData.first!!)){
                withContext(Dispatchers.Main) {
                    context?.showShortToast(getString(R.string.file_not_allowed))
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
                // 'pdf' becomes '.pdf'; an extension that already holds a dot is kept.
                val dotAppendedExtension = if (extension.contains(".")) extension else ".$extension"
                // The local copy is named by a fresh UUID plus extension, which is also the file
                // identifier; the original name is kept for display.
                val file = ChatUtils.getChatAttachmentLocalPath(
                    "$filename$dotAppendedExtension",
                    (fileData?.first ?: "$filename$dotAppendedExtension"))
                val f = File(file)
                val fos = FileOutputStream(f)
                fos.use { outStream ->
                    requireContext().contentResolver.openInputStream(uri)
                        ?.copyTo(outStream)
                }

                viewModel.attachmentPreview = AttachmentPreview(
                    fileName = (fileData?.first
                        ?: "$filename$dotAppendedExtension"),
                    fileIdentifier = "$filename$dotAppendedExtension",
                    fileSize = fileData?.second
                        ?: -1
                )

                // Clearing the other previews before sendPreviewMessage keeps the send observer
                // from sending a stale image or video along with this file.
                viewModel.attachmentVideoPreview=null
                viewModel.imagePreview = null
                viewModel.sendPreviewMessage()
            } else {
                withContext(Dispatchers.Main) {
                    context?.showShortToast(getString(R.string.attachment_too_large))
                }
            }
        }
    }
    /**
     * Copies the video locally, checks its length, builds a thumbnail and stages a VideoPreview.
     * Recorded videos are also checked against maxVideoAttachmentSize and are sent at once;
     * gallery videos skip that check and open the preview screen instead.
     */
    private fun sendAttachmentVideo(uri: Uri, fromGallery: Boolean = false) {
        launch(Dispatchers.IO) {
            val filename = UUID.randomUUID().toString()
            val fileData = FileUtils.getFileDetailFromUri(requireContext(), uri)
            val errorReceivedOnLargeVideo = !fromGallery &&
                    fileData != null &&
                    fileData.second != -1L &&
                    (fileData.second.toDouble() / (1024 * 1000) > maxVideoAttachmentSize)


            val extension = FileUtils.getExtensionFromUri(
                Uri.parse(fileData?.first ?: "")
            )

            val dotAppendedExtension = if (extension.contains(".")) extension else ".$extension"
            val file = ChatUtils.getChatVideoLocalPath(
                "$filename$dotAppendedExtension",
                fileData?.first ?: "$filename$dotAppendedExtension")


            val f = File(file)
            // The copy is made before any check, so each rejection path below deletes it.
            val fos = FileOutputStream(f)
            fos.use { outStream ->
                requireContext().contentResolver.openInputStream(uri)
                    ?.copyTo(outStream)
            }

            // Duration metadata is in milliseconds and is cut to whole seconds: '61500' gives 61.
            val metaDataSource = MediaMetadataRetriever()
            metaDataSource.setDataSource(f.path)
            val duration =
                metaDataSource
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            if (duration != null) {
                val videoDurationInSeconds: Double = ((duration.toIntOrNull() ?: 0) / 1000).toDouble()

                // One second of slack: with a limit of 60, a 61 s video passes and a 62 s one is
                // deleted.
                if(videoDurationInSeconds > maxVideoAttachmentDuration+1){
                    withContext(Dispatchers.Main){
                        context?.showShortToast(getString(R.string.video_too_long))
                    }
                    FileUtils.deleteFile(f)
                    metaDataSource.release()
                    return@launch
                }
            }

            // The thumbnail falls back from the first frame to ThumbnailUtils and then to a
            // placeholder image; only with the placeholder is the aspect ratio read from the file
            // itself.
            if (!errorReceivedOnLargeVideo) {
                var bm =
                    metaDataSource
                        .getFrameAtTime(0)
                metaDataSource.release()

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

                    val (ratio, width, height) =
                        ChatUtils.getAspectRatioOfVideo(file)

                    Triple(ratio, width, height)
                } else {
                    // A 1280 x 720 frame gives a ratio of about 1.78.
                    val ratio: Double = (bm!!.width.toDouble() / bm.height.toDouble())
                    val w = bm.width.toDouble()
                    val h = bm.height.toDouble()

                    Triple(ratio, w, h)
                }
                // Staged on the view model; fileSize is -1 when unknown and the duration is in
                // whole seconds.
                viewModel.attachmentVideoPreview = VideoPreview(
                    fileName = fileData?.first
                        ?: "$filename$dotAppendedExtension",
                    fileIdentifier = "$filename$dotAppendedExtension",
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
                // onActivityResult sends the staged preview when a result comes back with
                // videoPreviewRequestCode.
                if (fromGallery) // sendVideo from gallery
                     showVideoPreview(file)
                else
                    viewModel.sendPreviewMessage()
            } else {
                withContext(Dispatchers.Main) {
                    context?.showShortToast(getString(R.string.video_too_large))
                }
                // A recorded video over the size limit is deleted after the copy made above.
                FileUtils.deleteFile(f)
                metaDataSource.release()
            }
        }
    }

    /**
     * Only ivAttachment is registered with this listener in the code here; ivBack has its own
     * click listener.
     */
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
     * Delivered on the main thread by the event bus registered in onCreate; the progress goes
     * straight to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getChatUploadProgress(fileUploadData: ChatFileUploadData) {
        dump("ChatPagedFragmentViewModel getChatUploadProgress $fileUploadData")
        viewModel.updateChatUploadData(fileUploadData)

    }

    /**
     * Downloads the media of the message from storage into its local path and reports progress,
     * success and failure.
     */
    fun startAttachmentDownload(userChatMessage: UserChatMessage, saveToStorage: Boolean) {
        launch {
            withContext(Dispatchers.IO) {
                viewModel.setDownloadingStatusFor(userChatMessage, DownloadingStatus.DOWNLOADING)
            }
        }

        // A message without a media identifier still gets the DOWNLOADING status but no download.
        val mediaId = userChatMessage.media?.identifier ?: return
        // Both names pass through localFileName so only the last path segment is used locally.
        val localId = localFileName(mediaId)
        val localName = localFileName(userChatMessage.body ?: mediaId)

        notifyUserChat(userChatMessage)

        // The type picks the storage folder and local directory; any type other than attachment,
        // video or audio is fetched as a plain chat file into the attachment directory.
        val (storageRef, localFile) = when {
            userChatMessage.type.equals(MessageType.ATTACHMENT.value,ignoreCase = true) -> {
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

        // Progress is a whole percent: 512 of 2048 bytes gives 25; a total of 0 is treated as 1 so
        // the division never fails.
        val downloadTask: FileDownloadTask = storageRef.getFile(localFile)
        downloadTask.addOnProgressListener { snapshot ->
            launch(Dispatchers.IO) {
                viewModel.updateDownloadProgress(userChatMessage, (100 * snapshot.bytesTransferred / snapshot.totalByteCount.coerceAtLeast(1)).toInt())
            }
        }.addOnSuccessListener {
            launch(Dispatchers.IO) {
                viewModel.setDownloadingStatusFor(userChatMessage, DownloadingStatus.DOWNLOADING_COMPLETED)
            }
            if(saveToStorage) shouldSaveToStorage(userChatMessage)
        }.addOnFailureListener {
            localFile.delete()
            launch(Dispatchers.IO){
                viewModel.setDownloadingStatusFor(userChatMessage, DownloadingStatus.DOWNLOADING_NOT_STARTED)
            }
        }
    }
    private fun shouldSaveToStorage(userChatMessage: UserChatMessage){
        saveToStorage(userChatMessage)
    }

    /**
     * Keeps only the last path segment: 'a/b/report.pdf' gives 'report.pdf'. A bare '.' or '..'
     * becomes '_' or '__'.
     */
    private fun localFileName(name: String): String {
        val baseName = File(name).name
        return if (baseName == "." || baseName == "..") baseName.replace('.', '_') else baseName
    }

    /**
     * Rebinds the row holding this message, found by indexOf in the adapter snapshot.
     */
    private fun notifyUserChat(userChatMessage: UserChatMessage) {
        val positionForClickedView =
            chatPagedAdapter.snapshot().indexOf(userChatMessage)
        chatPagedAdapter.notifyItemChanged(positionForClickedView)
    }

    private fun updateSeen(iSeenShown: Boolean) {
        isTrainerLastSeen = iSeenShown
    }

    /**
     * Acts only when the newest row is fully visible; the boolean goes to row 0 as a change
     * payload.
     */
    private fun showOverScrollSeen(shouldShow: Boolean) {
        if (_binding?.rvChat != null) {
            val layoutManager = _binding?.rvChat?.layoutManager
            if (layoutManager is LinearLayoutManager && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                val adapter = _binding?.rvChat?.adapter
                if (adapter is ChatPagedAdapter) {
                    adapter.notifyItemChanged(0, shouldShow)
                }
            }
        }
    }
    /**
     * Compares the lowercase extension, dots removed, against PDF, XLS, XLSX, DOCX and DOC.
     */
    private fun hasValidExtension(fileName: String): Boolean {
        val uri = Uri.parse(fileName)
        val ext =
            FileUtils.getExtensionFromUri(uri).replace(".", "")
                .lowercase()
        return ext == ChatAttachmentType.PDF.extension || ext == ChatAttachmentType.XLS.extension ||
                ext == ChatAttachmentType.XLSX.extension || ext == ChatAttachmentType.DOCX.extension ||
                ext == ChatAttachmentType.DOC.extension
    }
    /**
     * Retry is a plain rebind of that position.
     */
    override fun onImageRetryClicked(userChatMessage: UserChatMessage, position: Int) {
        if (_binding?.rvChat?.adapter is ChatPagedAdapter) {
            (_binding?.rvChat?.adapter as? ChatPagedAdapter)?.notifyItemChanged(position)
        }
    }

    /**
     * Same flow as the document and audio savers, plus a media scan so the saved video is indexed.
     * Without a body or identifier it returns; when no download path is available nothing happens.
     */
    fun saveVideoToFileSystem(userChatMessage: UserChatMessage) {
        val fileName = localFileName(userChatMessage.body ?: userChatMessage.media?.identifier ?: return)

        val fileFile = ChatUtils.getVideoFilePathForDownload(fileName)
        if (fileFile != null) {
            val mediaId = userChatMessage.media?.identifier
            if (mediaId != null) {
                if (ChatUtils.isVideoLocalCopyAvailable(userChatMessage)) {
                    val localPath =
                        ChatUtils.getChatVideoLocalPath(localFileName(mediaId), fileName)
                    val localFile = File(localPath)

                    if (localFile.exists()) {
                        // copyTo with overwrite replaces a file of the same name at the download
                        // path.
                        localFile.copyTo(fileFile, true)

                        if (fileFile.exists()) {
                            // Show indication that the file has been saved successfully
                            showToast(getString(com.seltafen.fitness.ui.R.string.saved_successfully))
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

    /**
     * Used while the audio chat panel is open: shows the shadow, places the list above the panel
     * and swallows every touch on it. The closeAudioChatLiveData observer reverses all three.
     */
    fun disableChatRecyclerView() {
        val binding = _binding ?: return
        Visibility(true, binding.vShadowBg)
        (binding.rvChat.layoutParams as? RelativeLayout.LayoutParams)?.addRule(
            RelativeLayout.ABOVE,
            binding.fgAudioChatContainer.id
        )
        simpleItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
            // swallow all touches while the chat list is disabled
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
        }
        binding.rvChat.addOnItemTouchListener(simpleItemTouchListener!!)
    }

    protected abstract fun openGroupDetails()
    /**
     * Called by uploadChatMediaAttachment with the storage reference, a file Uri of the local copy
     * and the message date as a string.
     */
    abstract fun uploadFile(
        storageReference: StorageReference,
        uri: Uri,
        date: String,
        type: ContentType = ContentType.IMAGE
    )

    abstract fun showFullView(userChatMessage: UserChatMessage)
    /**
     * Called after a download completes when startAttachmentDownload was asked to save.
     */
    abstract fun saveToStorage(userChatMessage: UserChatMessage)
    /**
     * Key into the assigned staff's meta map for business hours.
     */
    protected abstract fun getCompanyId(): String
    protected abstract fun getChatTitle(): String
    /**
     * Receives the permission text built in showSettingsPagePopupForPermissions.
     */
    abstract fun openSettingsDialog(message: java.lang.StringBuilder)

    /**
     * Opened once RECORD_AUDIO is granted.
     */
    abstract fun openAudioChatFragment()
    /**
     * Receives the local path of a copied gallery video.
     */
    abstract fun showVideoPreview(filePath: String)
    abstract fun showImagePreview()


    /**
     * Once the app has asked and Android offers no rationale for RECORD_AUDIO, the settings dialog
     * opens; otherwise a toast reports the failed permission. The microphone line is appended only
     * while RECORD_AUDIO is still denied.
     */
    private fun showSettingsPagePopupForPermissions() {
        val shouldShowSettingsPopup = (viewModel.isAudioRecordingPermissionAsked
                && !ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.RECORD_AUDIO
        ))
        if (shouldShowSettingsPopup && viewModel.isAudioRecordingPermissionAsked) {
            val mSb = StringBuilder(
                getString(R.string.permission_required_voice_message)
            )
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
     * Fills the reply bar above the input: an author line only when a sender name exists, with the
     * text limited to 2 lines without it and 1 with it, then a body or localized media label and
     * an image or icon by type. It ends by focusing the input and showing the keyboard.
     */
    fun setReplyView(userChatMessage: UserChatMessage) {
        val binding = _binding ?: return

        viewModel.isReply = true
        // postValue lets the reply visibility observer set up in setupChatView show the bar.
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
        binding.msgText.maxLines = if (userChatMessage.replySenderName.isNullOrEmpty()) 2 else 1
        var msgBody: String? = null
        when (userChatMessage.type) {
            MessageType.TEXT.value -> {
                msgBody = userChatMessage.body?.trimSpaceAndEmptyLines()
                setVisibility(binding.msgImage, false)
            }
            MessageType.IMAGE.value -> {
                context?.run {
                    msgBody = keyToString(this, "imageMedia", com.seltafen.fitness.R.string.imageMedia)
                }
                setVisibility(binding.msgImage, true)
                binding.msgImage.configureForDarkPlaceholder()
                setReplyImageShape()
                (binding.msgImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Media thumbnails are 40 dp square; audio and document icons are 30 dp.
                    width = 40.dpToPixels()
                    height = 40.dpToPixels()
                }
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
                // When the video has a local copy, its first frame, or a ThumbnailUtils thumbnail,
                // replaces the encoded thumbnail; any exception falls back to ThumbnailUtils, and
                // the retriever is released in every case.
                userChatMessage.media?.identifier.takeIf { null != it }?.run {
                    val filePath =
                        ChatUtils.getChatVideoLocalPath(this, userChatMessage.body ?: this)
                    var bitmap: Bitmap? = null
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(filePath)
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
                    } finally {
                        mediaMetadataRetriever.release()
                    }
                }
            }
            MessageType.AUDIO.value -> {
                context?.run {
                    msgBody = keyToString(this, "audioMedia", com.seltafen.fitness.R.string.audioMedia)
                }
                setVisibility(binding.msgImage, true)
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
                // The icon comes from the extension of the media identifier, with a generic icon
                // for other types.
                val filename = userChatMessage.media?.identifier ?: ""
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
        binding.etMessage.requestFocus()
        KeyboardUtil.showKeyboard(binding.etMessage)
    }

    /**
     * Rounds all four corners of the reply thumbnail with dimen_8.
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

/**
 * Argument key read in setupChatView for the custom channel id.
 */
const val KEY_CUSTOM_CHANEL = "key_custom_channel"

/**
 * Argument key for the custom channel title.
 */
const val KEY_CUSTOM_CHANEL_NAME = "key_custom_channel_name"

/**
 * Argument key whose boolean becomes initChat's first parameter, isSupportChannel.
 */
const val KEY_SINGLE_CHANNEL_MODE = "key_support_channel"
