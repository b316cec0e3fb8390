package com.seltafen.fitness.ui.chat

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.View.VISIBLE
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.groupClasses.fragments.ServicesListFragment
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.MessageSwipeController
import com.seltafen.fitness.views.SwipeControllerActions
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.db.entities.UserChatMessage
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

abstract class AbstractChatPagedFragment<T : ViewBinding> : BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(),
    PermissionCheckerForFragment, View.OnClickListener,
    ChatPagedAdapter.ChatInteractionListener {

    private lateinit var layoutChangeListener: View.OnLayoutChangeListener
    private var isTrainerLastSeen: Boolean = false
    private var messageSwipeController: MessageSwipeController? = null

    private val callback = object : DiffUtil.ItemCallback<UserChatMessage>() {
        override fun areItemsTheSame(oldItem: UserChatMessage, newItem: UserChatMessage): Boolean {
            // Identity is the message id, so an item that keeps its id but changes content is
            // updated in place instead of being removed and inserted again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserChatMessage, newItem: UserChatMessage): Boolean {
            // Only these fields count as visible content; a change to any other field of
            // UserChatMessage will not rebind an item whose id is unchanged.
            return oldItem.uploadUid == newItem.uploadUid
                    && oldItem.message == newItem.message
                    && oldItem.isUploaded == newItem.isUploaded
                    && oldItem.card == newItem.card
                    && oldItem.repliedMessageId == newItem.repliedMessageId
                    && oldItem.reactionsMap == newItem.reactionsMap
        }
    }

    internal var isLoadMore = false


    private fun setupChatView() {
        binding?.apply {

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
            val blurButtonLight = Theme.layout.lightBlurButton && Theme.style == Theme.Style.Light
            fab.setTint(Colors.toolbar)
            mcvFab.setCardBackgroundColor(Colors.bg.default)
            // In the light blur style the button is drawn with a shadow and no stroke; otherwise
            // it gets a stroke and zero elevation, so the two looks never combine.
            mcvFab.strokeWidth = if (blurButtonLight) 0 else Theme.sepWidth
            mcvFab.strokeColor = Colors.strokes.regular
            if (blurButtonLight) {
                // The outline shadow color setters exist only from API 28; below that only the
                // elevation is applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mcvFab.outlineAmbientShadowColor = Color.TRANSPARENT
                    mcvFab.outlineSpotShadowColor = Color.BLACK.withAlpha(ButtonAppearance.Shadow.opacity)
                }
                mcvFab.cardElevation = dpToPixels(ButtonAppearance.BlurShadow.blur)
            } else {
                mcvFab.cardElevation = 0f
            }
            mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
            mcvTopTime.setShadow(Shadows.pill)
            // Posted because height is still 0 before the first layout; half the measured height
            // makes a full pill shape, e.g. height 32 gives radius 16.
            mcvTopTime.post { mcvTopTime.radius = (mcvTopTime.height / 2).toFloat() }
            if (Shadows.pill.hasOutline) {
                mcvTopTime.strokeColor = Colors.strokes.prominent
                mcvTopTime.strokeWidth = Theme.sepWidth
            } else {
                mcvTopTime.strokeWidth = 0
            }

            // set message input
            mcvMessage.setCardBackgroundColor(Colors.bg.translucent)
            mcvMessage.radius = dpToPixels(Shadows.small.corner)
            etMessage.setHintTextColor(Colors.fg.light)
            etMessage.setTextColor(Colors.fg.primary)

            val enableChat = UserRepository.getCurrentUser()?.user?.enable_chat == true
            enableChat(enableChat)
            bottomView.visibility = VISIBLE
            // reverseLayout is true, so position 0 (the newest message) is drawn at the bottom and
            // older pages are appended toward the top; the scroll and load-more checks below
            // depend on this orientation.
            val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
            rvChat.layoutManager = linearLayoutManager
            chatPagedAdapter = ChatPagedAdapter(callback, viewModel.trainerId, viewModel.userId, this@AbstractChatPagedFragment)
            rvChat.adapter = chatPagedAdapter
            rvChat.isNestedScrollingEnabled = false
            val messageSwipeControl = MessageSwipeController(requireContext(), object : SwipeControllerActions() {
                override fun showReplyUI(position: Int) {
                    showQuotedMessage(position)
                }
            })
            val itemTouchHelper = ItemTouchHelper(messageSwipeControl)
            itemTouchHelper.attachToRecyclerView(rvChat)
            // Swipe-to-reply follows the same enable_chat flag as the input; a missing user or
            // flag turns both off.
            val enableChatSwipe = UserRepository.getCurrentUser()?.user?.enable_chat == true
            messageSwipeControl.setIsSwipeEnabled(enableChatSwipe)
            messageSwipeController = messageSwipeControl

            val decor = OverScrollDecoratorHelper.setUpOverScroll(rvChat, OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
            // Only idle (0) and end-side dragging (2) are handled; the seen indicator shows only
            // while the list is overscrolled at that end and the trainer-last-seen flag is set.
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
            viewModel.observeChatMessages().observe(viewLifecycleOwner) {
                onChatMessagesChanged(it)
            }
            viewModel.changeGroupInitiatedLiveData.observe(
                viewLifecycleOwner
            ) { loading -> launch { changeGroupInitiated(this@AbstractChatPagedFragment, loading, this@apply) } }
            ChatRepository.loadingLiveData.observe(viewLifecycleOwner) {
                onLoadingChanged(this@apply, this@AbstractChatPagedFragment, it)
            }
            viewModel.chatListLiveData.observe(
                viewLifecycleOwner
            ) { chatList -> launch { chatListChanged(this@AbstractChatPagedFragment, chatList, this@apply) } }

            viewModel.chatGroupHeader.observe(viewLifecycleOwner) {
                onChatGroupHeaderChanged(this@apply, this@AbstractChatPagedFragment, it)
            }
            viewModel.observerPendingWrites().observe(viewLifecycleOwner) {
                onPendingWriteChanged(it)
            }
            viewModel.replyViewVisibilityLiveData.observe(viewLifecycleOwner) {
                onReplyViewVisibilityChanged(this@apply, it)
            }

            val b = arguments?.getBoolean("key_support_channel")
            val channelUid = arguments?.getString("key_custom_channel")
            val title = arguments?.getString("key_custom_channel_name")
            // A missing support flag counts as false; the channel id and name may be null when no
            // custom channel is passed.
            viewModel.initChat(b == true, channelUid, title)

            Visibility(true, progressBar)
            clGroups.setOnClickListener {
                ChatGroupsFragment().show(parentFragmentManager, "javaClass")
            }

            holderImage.setOnClickListener {
                onHeaderClicked()
            }
            groupNameTv.setOnClickListener {
                // In single channel mode tapping the group name does nothing; the header image
                // still opens the header.
                if (viewModel.singleChannelMode) {
                } else {
                    onHeaderClicked()
                }
            }
            ivBack.setOnClickListener { requireActivity().onBackPressed() }
            ivVideoCall.setOnClickListener {
                // With no one-to-one bookings the services list opens as an overlay, and only if
                // there are services; otherwise the live session screen starts.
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
                    // The booking id is passed only when there is exactly one booking; with
                    // several, the live session screen gets no id.
                    if (viewModel.oneToOneBookingList?.size ?: 0 == 1)
                        joinIntent.putExtra("booking_id", viewModel.oneToOneBookingList?.get(0)?.id)
                    startActivity(joinIntent)
                    activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                }
            }

            ivClose.setOnClickListener {
                // Clears the reply state as well as hiding the reply bar, so the next message is
                // sent without a quote.
                viewModel.isReply = false
                viewModel.replyPayload = null
                Visibility(false, replyContainer, replyBottomLine)
                KeyboardUtil.hideKeyboard(requireActivity())
            }

            rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    setFloatingDate(this@AbstractChatPagedFragment.chatPagedAdapter)
                    val manager = rvChat.layoutManager as LinearLayoutManager
                    // Shown once the newest two items have left view: with reverseLayout the
                    // newest message sits at position 0, so a first visible position of 2 or more
                    // means the user has scrolled up into older messages.
                    if (manager.findFirstVisibleItemPosition() >= 2) {
                        Visibility(true, mcvFab)
                    } else {
                        Visibility(false, mcvFab)
                    }
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    if (isLoadMore) {
                        // Fires when the last adapter position (the oldest loaded message, drawn
                        // at the top) is on screen, for example 10 visible + first visible 40 >=
                        // 50 total. The firstVisibleItemPosition > 0 check keeps a short list that
                        // fits on one screen from paging on the first scroll event.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition > 0) {
                            viewModel.loadMoreChats()
                            // Cleared right after the request so further scroll events cannot
                            // queue duplicate loads; it has to be set true again before another
                            // page is requested.
                            isLoadMore = false
                        }
                    }
                }
            })
            layoutChangeListener =
                View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                    if (bottom < oldBottom) return@OnLayoutChangeListener
                    if (viewModel.scrollBottom) {
                        scrollToBottom()
                        // One-shot flag: reset here so later layout passes do not keep jumping
                        // back to the newest message.
                        viewModel.scrollBottom = false
                        Visibility(false, mcvFab)
                    }
                }
            rvChat.addOnLayoutChangeListener(layoutChangeListener)

            this@AbstractChatPagedFragment.setupListeners()
        }
    }

}
