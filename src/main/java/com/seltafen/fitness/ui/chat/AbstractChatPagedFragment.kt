package com.seltafen.fitness.ui.chat

import android.Manifest
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.views.MessageSwipeController
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.db.entities.UserChatMessage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), PermissionCheckerForFragment,
    View.OnClickListener,
    ChatPagedAdapter.ChatInteractionListener {

    lateinit var chatPagedAdapter: ChatPagedAdapter
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    lateinit var emojiBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private var simpleItemTouchListener: RecyclerView.SimpleOnItemTouchListener? = null
    private var messageSwipeController: MessageSwipeController? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    private var isTrainerLastSeen = false
    var isAudioChatDirectPlay = false
    override val viewModel: ChatPagedFragmentViewModel by sharedViewModel()
    val activityViewModel: HomeActivityViewModel by sharedViewModel()
    private val imageCaptureRequestCode = 1000
    private val videoCaptureRequestCode = 1001
    private val galleryRequestCode = 1002
    private val attachmentRequestCode = 1003
    private val imageCapturePermissionRequestCode = 101
    private val videoCapturePermissionRequestCode = 102
    private val galleryImagePermissionRequestCode = 103
    private val attachmentPermissionRequestCode = 104
    private val galleryVideoPermissionRequestCode = 105
    private var textWatcher: TextWatcher? = null

    val videoPreviewRequestCode = 3207
    val audioRecordPermissionRequestCode = 4004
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
    val maxAttachmentSize = TrainerRepository.getChatAttachmentMaxSize()
    val maxVideoAttachmentSize = TrainerRepository.getChatVideoMaxSize()
    val maxVideoAttachmentDuration = TrainerRepository.getChatVideoMaxDuration()
    var audioFilePath = ""
    var listenBookingChanges = false
    var isLoadMore = true


    private val callback: DiffUtil.ItemCallback<UserChatMessage> =
        object : DiffUtil.ItemCallback<UserChatMessage>() {
            override fun areItemsTheSame(
                oldItem: UserChatMessage,
                newItem: UserChatMessage
            ): Boolean {
                // Identity is the message id alone, so two entries sharing an id are treated as
                // the same row.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: UserChatMessage,
                newItem: UserChatMessage
            ): Boolean {
                // Only group, error and sending flags are compared; changes to any other field of
                // a message with the same id will not trigger a rebind through this callback.
                if (oldItem.groupMessage != newItem.groupMessage ||
                    oldItem.hasError != newItem.hasError ||
                    oldItem.isSending != newItem.isSending
                ) {
                    return false
                }

                return true
            }

        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed at creation, so this fragment receives bus events even before its view
        // exists.
        FitnessEventBus.subscribe(this)
        viewModel.updateLastSeen()
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupChatView()
        setupBottomSheet()
        setupEmojiBottomSheet()

      UserRepository.getCurrent().observe(viewLifecycleOwner){
          if(it.isSuccessful){
              // Chat is enabled only when the flag is exactly true; a missing user or null flag
              // disables it.
              enableChat(it.data()?.user?.enable_chat == true)
              // Swipe is gated on the same flag; the controller may still be null here, in which
              // case the call is skipped.
              messageSwipeController?.setIsSwipeEnabled(it.data()?.user?.enable_chat == true)
              // Each of the user, trainer, staff and booking observers posts a meta update after
              // handling a successful result, so any one source changing refreshes the header
              // state.
              viewModel.postMetaUpdate()
          }
      }

        // These repositories may expose no live data, in which case no observer is attached and
        // business hours are not set from that source.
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

        BookingRepository.currentUserBookings?.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                // One-to-one bookings that have not ended yet (duration plus end buffer), oldest first, not cancelled
                viewModel.setOneToOneBookingList(
                    it.data()?.filter {
                        // Group classes are excluded; only one-to-one sessions feed the video
                        // badge.
                        it.booking.provider != "group-classes"
                    }?.filter {
                        val endTime = Calendar.getInstance().apply {
                            it.booking.time?.toDate()?.let { date -> time = date }
                            with(CalendarExtension) {
                                // If the booking has no time, the calendar keeps the current time;
                                // if it has no duration, nothing is added, so such a booking ends
                                // now and is dropped by the after-now check below.
                                this@apply.addField(
                                    Calendar.MINUTE,
                                    it.booking.duration?.let { duration ->
                                        duration + (ConfigRepository.getAppConfig()?.videoInfo?.end_buffer ?: 10)
                                    } ?: 0
                                )
                            }
                        }
                        // Strictly after the current instant, so a booking whose window ends
                        // exactly now is excluded.
                        endTime.time.after(Date())
                    }?.sortedBy { it.booking.time }?.filter{
                        it.booking.status != BookingStatus.CANCELLED.value
                    }
                )
                // The binding can be gone if the observer fires after the view is destroyed, so
                // updates go through the nullable binding.
                _binding?.videoBadgeTv?.setVisibility(
                   show =  viewModel.oneToOneBookingList?.size ?: 0 > 0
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

}
