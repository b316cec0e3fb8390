/*
 * Hosts the chat message list for the current room and supplies the screen-specific actions that
 * the abstract chat base calls: previews, players, uploads, downloads, the trainer profile and
 * deep links. A long press builds an option sheet from the message's state and stores the pressed
 * message in longPressSelectedPayload, which commonOptionItemClick reads and then clears when an
 * option comes back. Service booking runs through the view model: flows collected in
 * flowsOnCreated open the service details, show or hide the slot picker sheet, show dialogs or
 * start the purchase screen. The slot picker reports back through the OnSlotPickerHandler methods,
 * which forward to the view model. The room id comes from the activity-shared view model in
 * onCreate, before any view setup.
 */
package com.seltafen.fitness.ui.chat

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.fragments.OnServiceHandler
import com.seltafen.fitness.groupClasses.fragments.OnSlotPickerHandler
import com.seltafen.fitness.groupClasses.fragments.ServicesDetailFragment
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.modules.chat.legacy.local.ChatLongPressOptions
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.utils.AudioChatMode
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.profile.TrainerProfileFragment
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.FileSource
import com.seltafen.fitness.support.extension.openAppSetting
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.ClipBoardUtils
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.commonViews.CommonOptionBottomSheetFragment
import com.seltafen.fitness.ui.commonViews.CommonOptionBottomSheetFragment.CommonOptionType
import com.seltafen.fitness.ui.commonViews.CommonOptionCell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.upload.ImageUploadUtils
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.db.entities.UploadFile
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FirestoreUtils
import com.google.firebase.storage.StorageReference
import java.io.File
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements the option-click, slot-picker and service callbacks so that bottom sheets and child
 * fragments can report back to this fragment.
 */
internal class ChatPagedFragment : AbstractChatPagedFragment<FragmentChatMessagesBinding>(),
  CommonOptionBottomSheetFragment.CommonOptionClick,
  FragmentNavigation, OnSlotPickerHandler, OnServiceHandler {

  /**
   * Set by onChatLongPress and consumed by commonOptionItemClick; null means no selection is
   * pending, so an option click then does nothing.
   */
  private var longPressSelectedPayload: UserChatMessage? = null
  /**
   * Scoped to the activity, so the room id, last-seen updates and the active group are shared with
   * the host activity and its other screens.
   */
  private val homeViewModel: HomeActivityViewModel by sharedViewModel()
  /**
   * Starts true and is cleared here only after the first last-seen emission plus a 1000 ms delay;
   * later emissions set it false again with no delay.
   */
  var isInitialShot: Boolean = true
  /**
   * Injected by Koin; the trainer id read from it is returned as the company id.
   */
  private val appPreference: AppPreference by inject()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate so the base's viewModel exists, and before the view is built, so
    // the room name is in place when viewInitialization starts.
    viewModel.roomName = homeViewModel.roomId
  }

  /**
   * Calls the base setup first, then attaches observers to viewLifecycleOwner so they stop when
   * the view is destroyed rather than when the fragment is.
   */
  override fun viewInitialization(view: View) {
    super.viewInitialization(view)
    view.run {

      // The first last-seen update clears the initial-shot flag after a short delay
      homeViewModel.lastSeenLiveData.observe(viewLifecycleOwner) {
        // Example: the first emission schedules the clear after 1000 ms; any emission after that
        // clears it immediately.
        view.postDelayed({
          isInitialShot = false
        }, if (isInitialShot) 1000 else 0)
      }
      requireActivity().supportFragmentManager.apply {
        val backStackListener = FragmentManager.OnBackStackChangedListener {
          // Runs on every back stack change but reapplies the bar colours only when exactly one
          // entry remains.
          if (backStackEntryCount == 1) initStatusAndNavigationBar()
        }
        addOnBackStackChangedListener(backStackListener)
        // Removed with the view; the next view adds its own.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
          if (event == Lifecycle.Event.ON_DESTROY) removeOnBackStackChangedListener(backStackListener)
        })
      }
      (activity as? BaseActivity<*,*>)?.setupKeyboardListener { keyboardVisible, _ ->
        if (isVisible) {
          // The bottom navigation is hidden while the keyboard is open and shown again when it
          // closes, but only while this fragment is visible, so a hidden chat does not change the
          // bar for another screen.
          if (keyboardVisible) {
            (activity as? HomeActivity)?.hideBottomNavigation()
          } else {
            (activity as? HomeActivity)?.showBottomNavigation()
          }
        }
      }

      // LiveData replays its last value to a new observer, so clearing the group after it is
      // handed over keeps a recreated view from applying it a second time.
      homeViewModel.activeGroupLiveData.observe(viewLifecycleOwner) { group ->
        group?.let {
          // Null emissions are skipped, so only a real group reaches the chat view model.
          viewModel.setActiveGroup(group)
          homeViewModel.clearActiveGroup()
        }
      }
    }
    // Collection runs in the view's lifecycle scope and is cancelled when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
      flowsOnCreated()
    }
  }

  /**
   * Status and navigation bars both use the default background colour.
   */
  override fun statusBarParsedColor(): Int = Colors.bg.default

  override fun navigationBarParsedColor(): Int = Colors.bg.default
  override fun getChatTitle(): String {
    // Resolved with keyToString from the "chatTitle" key, with the string resource passed
    // alongside.
    return requireActivity().keyToString("chatTitle", R.string.chatTitle)
  }

  override fun showImagePreview() {
    // Posted to the main thread so callers may run on any thread; once the state is saved, no
    // transaction is attempted.
    requireActivity().runOnUiThread {
      if (!isStateSaved)
        // The container is the parent of this fragment's view, so the view must be attached to a
        // parent; the `!!` throws otherwise.
        startFragment(
            (requireActivity()) as BaseActivity<*, *>,
            (view?.parent as? ViewGroup)?.id!!,
            ImagePreviewPagedFragment(),
            addToBackStack = true,
            sharedTransition = false,
            animate = true
        )
    }
  }

  override fun showVideoPreview(filePath: String) {
    // The extras mark this as a preview before sending, with looped playback, and the activity is
    // started for a result under videoPreviewRequestCode.
    val intent =
        Intent(activity, VideoPlayerActivity::class.java).apply {
          putExtra("video_url", filePath)
          putExtra("sending_preview", true)
          putExtra("key_loop_playback", true)
        }
    startActivityForResult(intent, videoPreviewRequestCode)
  }

  override fun getCompanyId(): String {
    // The company id is the trainer id stored in preferences.
    return appPreference.trainerId
  }

  override fun openGroupDetails() {
    (activity as? HomeActivity)?.hideBottomNavigation()
    // The bottom navigation is hidden before this check, but the profile opens only when a trainer
    // is loaded in TrainerRepository.
    TrainerRepository.trainer?.let {
      addFragments(
          activity as BaseActivity<*, *>,
          TrainerProfileFragment(),
          (view?.parent as? ViewGroup)?.id!!,
          addToStack = true,
          addToRoot = true,
          animate = true
      )
    }
  }

  /**
   * The dialog can't be cancelled by tapping outside it; the positive button opens the app's
   * system settings and the negative one only closes it.
   */
  override fun openSettingsDialog(message: StringBuilder) {
    DialogPopup.setTitle(getString(R.string.txt_alert))
    .setMessage(message.toString())
    .isCancellable(false)
    .setPositiveButtonText(getString(R.string.txt_open_settings)) {
      requireActivity().openAppSetting()
    }
    .setNegativeButtonText(getString(R.string.txt_cancel))
    .show(childFragmentManager)
  }

  override fun uploadFile(
      storageReference: StorageReference,
      uri: Uri,
      date: String,
      type: ContentType
  ) {
    // Only URIs whose path points to an existing file are uploaded; for any other URI nothing
    // happens and no error is shown.
    val file = File(uri.path)
    if (file.exists()) {
      // The upload helper takes a list, so a single file is wrapped in a one-element list tagged
      // as a chat upload for the current user's document.
      val list: ArrayList<UploadFile> = arrayListOf()
      list.add(
          UploadFile(
              storageReference,
              uri,
              fileSource = FileSource.CHAT,
              contentType = type,
              date = date,
              userDocId = FirestoreUtils.getUserDocReference().id
          )
      )
      ImageUploadUtils.uploadImages(list)
    }
  }

  override fun saveToStorage(userChatMessage: UserChatMessage) {
    // Only attachment, video and audio messages are saved; every other type falls through and does
    // nothing.
    when (userChatMessage.type) {
      MessageType.ATTACHMENT.value -> saveAttachmentToFileSystem(userChatMessage)
      MessageType.VIDEO.value -> saveVideoToFileSystem(userChatMessage)
      MessageType.AUDIO.value -> saveAudioToFileSystem(userChatMessage)
    }
  }
  override fun getBindingView(
      inflater: LayoutInflater,
      container: ViewGroup?
  ): FragmentChatMessagesBinding = FragmentChatMessagesBinding.inflate(inflater, container, false)

  override fun openAudioChatFragment() {
    // The block below is the action handed to checkPermissionAndExecute together with the
    // audio-record permission and its request code.
    checkPermissionAndExecute(
        this, audioRecorderPermission, audioRecordPermissionRequestCode) {
      // Chat list interaction is turned off while the audio player overlay is open.
      disableChatRecyclerView()
      // Direct play is chosen when openChatMediaAttachment set the flag for a downloaded audio
      // file; otherwise the player starts in record-and-send mode.
      val audioChatMode =
          if (isAudioChatDirectPlay) AudioChatMode.DIRECT_AUDIO_PLAY
          else AudioChatMode.RECORD_PLAY_SEND
      childFragmentManager.beginTransaction().apply {
        val audioChatPlayer =
            AudioChatPlayerFragment.newInstance(audioFilePath, audioChatMode)
        add(com.seltafen.fitness.R.id.fg_audio_chat_container, audioChatPlayer, audioChatPlayer.fragmentTag())
        // On the back stack, so pressing back removes the player from the child fragment manager.
        addToBackStack(null)
        commit()
      }
      // Both values were already passed to newInstance, so they are reset here and the next open
      // defaults to recording with no file.
      isAudioChatDirectPlay = false
      audioFilePath = ""
    }
  }

  override fun showFullView(userChatMessage: UserChatMessage) {
    KeyboardUtil.hideKeyboard(requireActivity())
    // Missing media gives empty strings, an aspect ratio of 0.6 and the message's timestamp, so
    // the viewer always gets values.
    startFragment(
        requireActivity() as BaseActivity<*, *>,
        (view?.parent as? ViewGroup)?.id!!,
        FullImageViewFragment.newInstance(
            userChatMessage.media?.baseUrl ?: "",
            userChatMessage.media?.identifier ?: "",
            userChatMessage.media?.aspect?.toFloat() ?: (0.6f),
            userChatMessage.date.time
        ),
        addToBackStack = true,
        sharedTransition = false,
        animate = true
    )
  }

  /**
   * Tapping an image opens the same full-screen viewer as showFullView.
   */
  override fun onImageClicked(userChatMessage: UserChatMessage) = showFullView(userChatMessage)

  override fun onSaveClicked(userChatMessage: UserChatMessage, position: Int) {
    // While a download is in progress, a save request only shows a "please wait" toast.
    if (userChatMessage.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
      showToast(getString(R.string.please_wait))
    } else {
      saveToStorage(userChatMessage)
    }
  }

  override fun onUnknownClicked(userChatMessage: UserChatMessage) {
    // Opens the app's store listing through the market scheme; the flags keep the store out of
    // history and in a separate task.
    val marketUri: Uri = Uri.parse("market://details?id=com.example.fitapp")
    val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, marketUri)
    myAppLinkToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    try {
      startActivity(myAppLinkToMarket)
    } catch (e: ActivityNotFoundException) {
      // If no app handles the market scheme, the same listing opens as a web page instead.
      startActivity(
          Intent(
              Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=com.example.fitapp")))
    }
  }

  override fun onChatDeepLinkAction(clickedUrl: String) {
    // The host activity is passed so the navigator can move to the link's destination.
    DeepLinkNavigator.navigateToDeepLinkDestination(
        clickedUrl,
        activity as BaseActivity<*, *>
    )
  }

  override fun onChatLongPress(userChatMessage: UserChatMessage) {
    // Long presses are ignored unless the current user has chat enabled; a missing user counts as
    // disabled.
    if (UserRepository.currentUser?.user?.enable_chat != true) {
      return
    }
    longPressSelectedPayload = userChatMessage
    // Options always start with Reply, then React or Un-react depending on isReacted, Copy for
    // text only, and Report when canReport. Example: a reportable text message that has no
    // reaction gets Reply, React, Copy, Report, with lastItem only on Report; a non-text,
    // non-reportable message gets Reply and React, with React marked as the last item.
    val commonOptionList: MutableList<CommonOptionCell> = arrayListOf()
    commonOptionList.add(CommonOptionCell(
        optionType = CommonOptionType.CHAT_LONG_PRESS.type,
        type = ChatLongPressOptions.REPLY.value,
        title = context?.keyToString("replyMessage", R.string.replyMessage),
        rightIcon = com.seltafen.fitness.R.drawable.ic_chat_option_reply))
    if (userChatMessage.isReacted) {
      commonOptionList.add(CommonOptionCell(
          optionType = CommonOptionType.CHAT_LONG_PRESS.type,
          type = ChatLongPressOptions.UN_REACT.value,
          title = context?.keyToString("unreactMessage", R.string.unreactMessage),
          rightIcon = com.seltafen.fitness.R.drawable.ic_chat_option_react,
          lastItem = userChatMessage.type != MessageType.TEXT.value && !viewModel.canReport(userChatMessage)))
    } else {
      commonOptionList.add(CommonOptionCell(
          optionType = CommonOptionType.CHAT_LONG_PRESS.type,
          type = ChatLongPressOptions.REACT.value,
          title = context?.keyToString("reactMessage", R.string.reactMessage),
          rightIcon = com.seltafen.fitness.R.drawable.ic_chat_option_react,
          lastItem = userChatMessage.type != MessageType.TEXT.value && !viewModel.canReport(userChatMessage)))
    }
    if (userChatMessage.type == MessageType.TEXT.value) {
      commonOptionList.add(CommonOptionCell(
          optionType = CommonOptionType.CHAT_LONG_PRESS.type,
          type = ChatLongPressOptions.COPY.value,
          title = context?.keyToString("copyMessage", R.string.copyMessage),
          rightIcon = com.seltafen.fitness.R.drawable.ic_chat_option_copy,
          lastItem = !viewModel.canReport(userChatMessage)))
    }
    if (viewModel.canReport(userChatMessage)) {
      commonOptionList.add(CommonOptionCell(
          optionType = CommonOptionType.CHAT_LONG_PRESS.type,
          type = ChatLongPressOptions.REPORT.value,
          title = context?.keyToString("chatMessageOptionReport", R.string.chatMessageOptionReport),
          rightIcon = com.seltafen.fitness.R.drawable.ic_chat_option_report,
          lastItem = true))
    }
    // The sheet is shown in the child fragment manager, and the chosen option returns through
    // commonOptionItemClick.
    CommonOptionBottomSheetFragment.newInstance(commonOptionList).show(childFragmentManager, CommonOptionBottomSheetFragment::class.java.name)
  }

  override fun onReplyClicked(userChatMessage: UserChatMessage) {
    // Nothing happens if the view binding is already gone.
    val binding = _binding ?: return
    userChatMessage.reply?.id?.let { replyId ->
      val currentReplyList = chatPagedAdapter.snapshot().items
      // Looks up the replied-to message among the items currently loaded in the paging adapter.
      val index = currentReplyList.indexOfFirst { it.id == replyId }
      if (index >= 0) {
        // Jumps to three rows before the target, then smooth-scrolls the last short distance in a
        // posted step. Example: a target at 50 jumps to 47, then glides to 50.
        binding.rvChat.scrollToPosition(index - 3)
        binding.rvChat.post { binding.rvChat.smoothScrollToPosition(index) }
      } else {
        // Not loaded yet: a deleted original only shows a toast; otherwise, including when the
        // repository returns null, the message is stored as replyClickedPayload and more chats are
        // requested.
        val isMessageExists = ChatRepository.messageExists(replyId)
        if (isMessageExists?.deleted == true) {
          context?.let {
            showToast(it.keyToString("replyDeletedMessage", R.string.replyDeletedMessage))
          }
        } else {
          viewModel.replyClickedPayload = userChatMessage
          viewModel.loadMoreChats()
        }
      }
    }
  }

  override fun notifyItem(userChatMessage: UserChatMessage) {
    // Refreshes only the matching row in the current snapshot; if the message isn't loaded,
    // nothing happens.
    val index =
        chatPagedAdapter.snapshot().items.indexOfFirst { it.id == userChatMessage.id }
    if (index > -1) {
      chatPagedAdapter.notifyItemChanged(index)
    }
  }

  override fun commonOptionItemClick(cell: CommonOptionCell) {
    // The callback is shared by all option sheets, so clicks from sheets of any other option type
    // are ignored.
    if (cell.optionType != CommonOptionType.CHAT_LONG_PRESS.type) return
    longPressSelectedPayload?.let { payload ->
      when (cell.type) {
        ChatLongPressOptions.REPLY.value -> {
          // The reply target goes to the view model and the reply preview is shown above the
          // input.
          viewModel.replyPayload = payload
          setReplyView(payload)
        }

        ChatLongPressOptions.REACT.value -> {
          // The message to react to is stored before the emoji sheet opens.
          viewModel.reactPayload = payload
          toggleEmojiBottomSheet(true)
        }

        ChatLongPressOptions.UN_REACT.value -> {
          // Removes the reaction using the message id.
          viewModel.removeReact(payload.id)
        }

        ChatLongPressOptions.COPY.value -> {
          // Copies the message body, or an empty string, with an empty label, and shows the
          // localized "copied" text.
          ClipBoardUtils.copyTextToClipboard(
              requireContext(),
              payload.body ?: "",
              "",
              true,
              context?.keyToString("chatCopiedSuccessfully", R.string.chatCopiedSuccessfully) ?: ""
          )
        }

        ChatLongPressOptions.REPORT.value -> {
          // Reporting needs confirmation: the report is sent and the toast shown only from the
          // positive button; the negative button has no listener and just closes.
          val reportMessageReport =
              requireContext().keyToString("reportMessageReport", R.string.reportMessageReport)
          val reportMessageTitle =
              requireContext().keyToString("reportMessageTitle", R.string.reportMessageTitle)
          val reportMessageDescription =
              requireContext()
                  .keyToString("reportMessageDescription", R.string.reportMessageDescription)
          val reportSent = requireContext().keyToString("reportSent", R.string.reportSent)
          AlertDialog.Builder(requireContext())
              .setTitle(reportMessageTitle)
              .setMessage(reportMessageDescription)
              .setPositiveButton(reportMessageReport) {
                  dialog,
                  _ ->
                dialog.dismiss()
                viewModel.report(payload)
                showToast(reportSent)
              }
              .setNegativeButton(R.string.reportMessageCancel, null)
              .setIcon(android.R.drawable.ic_dialog_alert)
              .show()
        }
      }
      // Cleared after any option of this sheet type, so a later click can't act on an old
      // selection.
      longPressSelectedPayload = null
    }
  }

  override fun onAttachmentClicked(userChatMessage: UserChatMessage, saveToStorage: Boolean) {
    // Completed media opens or downloads; a failed upload is retried; any other state, such as
    // in-progress transfers, is ignored.
    if (userChatMessage.media?.completed == true) {
      openChatMediaAttachment(userChatMessage, saveToStorage)
    } else if (userChatMessage.downloadingStatus ==
        DownloadingStatus.UPLOADING_FAILED.value) {
      uploadChatMediaAttachment(userChatMessage)
    }
  }

  private fun openChatMediaAttachment(
      userChatMessage: UserChatMessage,
      saveToStorage: Boolean
  ) {
    // Without a media identifier nothing can be found or fetched, so the tap is ignored.
    if (userChatMessage.media?.identifier == null) return
    when (userChatMessage.type) {
      MessageType.VIDEO.value -> {
        // Plays the local copy if there is one; otherwise it downloads first.
        if (ChatUtils.isVideoLocalCopyAvailable(userChatMessage)) {
          openVideoPlayer(
              identifier = userChatMessage.media?.identifier!!,
              message = userChatMessage)
        } else {
          startMediaDownload(userChatMessage, saveToStorage)
        }
      }
      MessageType.AUDIO.value -> {
        if (ChatUtils.isAudioLocalCopyAvailable(userChatMessage)) {
          // Sets the flag and path that openAudioChatFragment reads and then resets. The local
          // file name is the message body, or the identifier when the body is null.
          isAudioChatDirectPlay = true
          audioFilePath =
              ChatUtils.getChatAudioLocalPath(
                  userChatMessage.media?.identifier!!,
                  userChatMessage.body ?: userChatMessage.media?.identifier!!)
          openAudioChatFragment()
        } else {
          startMediaDownload(userChatMessage, saveToStorage)
        }
      }
      else -> {
        // Any other type is opened with the system file handler from its local copy, or downloaded
        // first.
        if (ChatUtils.isAttachmentLocalCopyAvailable(userChatMessage)) {
          FileUtils.openFile(
              ChatUtils.getChatAttachmentLocalPath(
                  userChatMessage.media?.identifier!!,
                  userChatMessage.body ?: userChatMessage.media?.identifier!!),
              requireContext())
        } else {
          startMediaDownload(userChatMessage, saveToStorage)
        }
      }
    }
  }

  private fun startMediaDownload(userChatMessage: UserChatMessage, saveToStorage: Boolean) {
    // Passes both arguments straight to the base's attachment download.
    startAttachmentDownload(userChatMessage, saveToStorage)
  }

  private fun openVideoPlayer(identifier: String, message: UserChatMessage) {
    // Plays the downloaded local file; unlike the send preview, it isn't started for a result.
    val intent = Intent(activity, VideoPlayerActivity::class.java)
    intent.putExtra(
        "video_url",
        ChatUtils.getChatVideoLocalPath(
            identifier,
            message.body ?: identifier))
    startActivity(intent)
  }

  override fun onServiceSelect(cell: ServiceMetaCell) {
    // Starts booking in the view model; its results come back through the flows collected below.
    viewModel.initServiceBooking(cell)
  }
  private suspend fun flowsOnCreated() {
    // Runs while the view is at least CREATED. Each collector gets its own child coroutine because
    // collect suspends until cancelled, so one launch could not serve all four flows.
    repeatOnLifecycle(Lifecycle.State.CREATED) {
      launch {
        viewModel.flowLaunchService.collect { id ->
          onServiceSelected(id)
        }
      }
      launch {
        viewModel.flowOpenSlotPicker.collect { status ->
          onSlotPicker(status)
        }
      }
      launch {
        viewModel.flowDialog.collect { dialog ->
          showFDDialog(dialog)
        }
      }
      launch {
        viewModel.flowLaunchPurchase.collect { status ->
          onLaunchPurchase(status)
        }
      }
    }
  }
  fun onServiceSelected(id:String) {

    // A blank id is only logged; no navigation happens.
    if (id.isBlank()) {
      "No service found".dump()
      return
    }

    val baseActivity = activity as BaseActivity<*, *>
    val frag = ServicesDetailFragment.instance(id = id, clearBackStack = true)

    // The details screen is added to the activity's full-screen overlay container, not to this
    // fragment's parent.
    addFragments(
      baseActivity,
      frag,
      com.seltafen.fitness.R.id.fl_content_overlay,
      addToStack = true,
      addWithPopbackStack = true,
      addToRoot = false,
      animate = true
    )
  }
  fun onSlotPicker(status:Boolean) {
    // True shows a new slot picker sheet; false dismisses the first slot picker found among the
    // child fragments and does nothing if there is none.
    when(status) {
      true -> {
        val slotPickerBottomSheet = SlotPickerBottomSheetFragment.instance()
        slotPickerBottomSheet.show(
          childFragmentManager,
          SlotPickerBottomSheetFragment::class.java.name
        )
      }
      else -> {
        childFragmentManager.fragments
          .filterIsInstance<SlotPickerBottomSheetFragment>()
          .firstOrNull()?.dismiss()
      }
    }
  }

  override fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>> {
    // A LinkedHashMap, so locations keep the order in which the view model inserted them.
    return viewModel.locationToSlotsMap
  }

  override fun hasLimitedSlots(): Boolean {
    // Always reports unlimited slots for chat bookings.
    return false
  }

  override fun onSlotPickerClose() {
   // Closing the picker goes through the same dismissal path as a false status.
   onSlotPicker(false)
  }

  override fun onSlotSelected(location: LocationPickerCell, slot: GroupClassSlotCell) {
    // The chosen location and slot are stored in the view model until booking.
    viewModel.setSelectedSlot(location,slot)
  }

  /**
   * The sheet's primary button books the service with the slot already stored.
   */
  override fun onSlotPickerPrimaryIntent() { viewModel.bookService() }

  override fun getBookActionText(): String {
    // Falls back to a fixed English label when the fragment has no context.
    return context?.keyToString("bookCall", com.seltafen.fitness.R.string.bookCall) ?: "Book Appointment"
  }

  fun showFDDialog(cell: FDDialogCell?) {
    // A null cell shows nothing.
    if (cell == null) {
      return
    }

    val dialog = DialogPopup.builder()
    // Title and message are set only when non-blank, so empty fields keep the builder's defaults.
    cell.title.takeIf { it.isNullOrBlank().not() }?.let(dialog::setTitle)
    cell.message.takeIf { it.isNullOrBlank().not() }?.let(dialog::setMessage)
    cell.detail.takeIf { it.isNullOrBlank().not() }

    // The left label is used for the positive button; for the "bookingSuccess" dialog, that button
    // also triggers the activity's back press.
    dialog.setPositiveButtonText(cell.ctaLeft) {
      if (cell.key == "bookingSuccess") activity?.onBackPressed()
    }

    // A right label adds a negative button that does nothing beyond closing.
    cell.ctaRight?.let { pos ->
      dialog.setNegativeButtonText(pos) {
      }
    }

    // Show the dialog if activity exists
    activity?.supportFragmentManager?.let {
      // The dialog uses the activity's fragment manager, not the child one.
      dialog.show(it)
    }
  }

  fun onLaunchPurchase(status: Boolean) {
    // A false status does nothing.
    if (status) {
      with(requireContext()) {
        Intent(this, PlanPurchaseActivity::class.java).apply {
          when {
            // An empty pack list sends only the empty flag; otherwise the except list is sent when
            // non-empty, or else the packs that give the service.
            viewModel.getServicePackList().isEmpty() -> {
              putExtra("planEmptyList", true)
            }

            viewModel.getServiceExceptPackList().isNotEmpty() -> {
              putStringArrayListExtra("planExceptList", ArrayList(viewModel.getServiceExceptPackList()))
            }

            else -> {
              // Example: packs [a, b] with no excluded packs send planIdList [a, b]; excluded
              // packs [c] send planExceptList [c]; an empty pack list sends only planEmptyList,
              // even when excluded packs exist.
              putStringArrayListExtra("planIdList", ArrayList(viewModel.getServicePackList()))
            }
          }
          // The purchase context, service id, mode, drop-in rate and title are sent in every case.
          putExtra("purchaseNavContext", PurchaseNavContext.Services.key)
          putExtra("bundleInstanceId", viewModel.getServiceId())
          putExtra("bundleGcMode", viewModel.getServiceMode())
          putExtra("purchaseServiceDropIn", viewModel.serviceDropInRate)
          putExtra("bundleGcName", viewModel.getServiceTitle())
          // Qualified because within with(context), an unqualified startActivity would call the
          // Context's method instead of the fragment's.
          this@ChatPagedFragment.startActivity(this)
          // Slides the purchase screen in from the right over the current activity.
          activity?.overridePendingTransition(com.seltafen.fitness.R.anim.slide_in_from_right, com.seltafen.fitness.R.anim.slide_out_to_left)
        }
      }
    }
  }

  companion object {
    /**
     * @param singleChannelMode: Should the chat have multiple channel functionality or just
     * a 1 to 1 trainer + member chat. Set to false if multiple channels are to be handled.
     * **/
    fun instance(singleChannelMode: Boolean, groupId: String? = null, groupName: String? = null) =
        ChatPagedFragment().apply {
          // Set as fragment arguments, so the values survive recreation; groupId and groupName are
          // stored even when they are null.
          arguments = Bundle().apply {
            putBoolean("key_support_channel", singleChannelMode)
            putString("key_custom_channel", groupId)
            putString("key_custom_channel_name", groupName)
          }
        }
  }
}
