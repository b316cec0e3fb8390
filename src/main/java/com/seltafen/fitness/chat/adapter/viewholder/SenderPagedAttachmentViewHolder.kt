/*
 * Renders one paged chat row for an attachment message sent by the current user: `bind` fills the
 * optional date pill, reaction pill, bubble, file-type icon, name, size, time, send status and
 * reply preview from a `UserChatMessage`, using theme colours and fonts. Taps, long presses, reply
 * taps and save taps go to the `interactionListener`. Transfer state branches on
 * `media.completed`. A completed file goes through `checkFileStatus`, which hides all indicators
 * when a local copy exists and otherwise hands off to `checkDownloadingStatus`; an incomplete one
 * goes to `checkUploadingStatus`. `updateSeen` is called separately and only toggles the seen
 * layout.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemSenderAttachmentBinding
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.utils.ChatAttachmentType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/**
 * The binding defaults to one bound from the passed view, and every method below reaches the row's
 * views through it.
 */
class SenderPagedAttachmentViewHolder(
    view: View, val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemSenderAttachmentBinding: ListitemSenderAttachmentBinding = ListitemSenderAttachmentBinding.bind(
        view
    )
) : RecyclerView.ViewHolder(view) {

    /**
     * Pattern for the message time: 12-hour hour, minutes and an AM/PM marker.
     */
    private val timeFormat = "hh:mm a"

    /**
     * A null message hides the whole row. The caller decides through `shouldShowDate` whether this
     * row carries the day header.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {

            if (shouldShowDate) {
                listitemSenderAttachmentBinding.mcvTopTime.setVisibility(View.VISIBLE)
                // Under the Golu template the date text uses the primary colour; every other
                // template uses the dark foreground.
                listitemSenderAttachmentBinding.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
                    )
                )
            } else {
                listitemSenderAttachmentBinding.mcvTopTime.setVisibility(View.GONE)
            }

            listitemSenderAttachmentBinding.apply {
                mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
                mcvTopTime.setShadow(Shadows.pill)

                // Height is only known after layout, so the radius is set in a posted block; half
                // the height gives a pill, e.g. a 40 px card gets radius 20.
                mcvTopTime.post {
                    mcvTopTime.radius = (mcvTopTime.height / 2).toFloat()
                }

                // The outline stroke follows the pill shadow style; width 0 is set explicitly
                // because a recycled row may still carry a stroke.
                if (Shadows.pill.hasOutline) {
                    mcvTopTime.setStrokeColor(Colors.strokes.prominent)
                    mcvTopTime.strokeWidth = Theme.sepWidth
                } else {
                    mcvTopTime.strokeWidth = 0
                }

                mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
                mcvReactEmojis.setShadow(Shadows.small)
                mcvReactEmojis.post {
                    mcvReactEmojis.radius = (mcvReactEmojis.height / 2).toFloat()
                }

                // The reaction pill is shown only when the message has a `reactValue`.
                mcvReactEmojis.setVisibility(chat.reactValue != null)

                // Emoji and count share one text view but use different fonts.
                tvReactEmojis.setContents(
                    TextContent(
                        chat.reactValue,
                        Font.body.info,
                        Colors.fg.dark
                    ),
                    TextContent(
                        chat.reactCount,
                        Font.body.regular,
                        Colors.fg.dark
                    )
                )

                (messageView.background as? GradientDrawable)?.setColor(ColorStateList.valueOf(0x00000000))
                (messageView.background as? GradientDrawable)?.setStroke(
                    Theme.sepWidth,
                    ColorStateList.valueOf(Colors.strokes.regular)
                )

                // Equal start and end colours give a single-coloured arc, and background 0 leaves
                // the track transparent.
                downloadingProgress.setProgressStartColor(Colors.progress())
                downloadingProgress.setProgressEndColor(Colors.progress())
                downloadingProgress.setProgressBackgroundColor(0)

                (messageView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                    (getScreenWidth() * 0.8).toInt()

                // If attachment is uploaded ask user to download file
                if (chat.media?.completed == true) {
                    // Only `completed == true` counts as uploaded; a null `media` or null flag
                    // takes the upload branch.
                    checkFileStatus(this, chat)
                } else {
                    checkUploadingStatus(this, chat)
                    // `saveFile` is hidden here, and `checkFileStatus` hides it in both of its
                    // branches too.
                    Visibility(false, saveFile)
                }

                // Known spreadsheet, slide, PDF and document extensions get their own icon;
                // anything else, including a missing identifier, gets the generic icon.
                ivAttachmentType.setImageResource(
                    when (ChatUtils.getExtensionType(chat.media?.identifier.orEmpty())) {
                        ChatAttachmentType.XLSX, ChatAttachmentType.XLS -> R.drawable.ic_attachment_xls
                        ChatAttachmentType.PPT, ChatAttachmentType.PPTX -> R.drawable.ic_attachment_ppt
                        ChatAttachmentType.PDF -> R.drawable.ic_attachment_pdf
                        ChatAttachmentType.DOC, ChatAttachmentType.DOCX -> R.drawable.ic_attachment_doc
                        else -> R.drawable.ic_attachment_other
                    }
                )

                // The message body is shown as the file name when present; otherwise the media
                // identifier is used.
                fileName.setContent(
                    TextContent(
                        chat.body ?: chat.media?.identifier,
                        Appearance.chat.messageFont,
                        Colors.fg.primary
                    )
                )

                // A missing media or size is passed as -1 bytes.
                fileSize.setContent(
                    TextContent(
                        FileUtils.humanReadableByteCountSI(chat.media?.size ?: -1L),
                        Appearance.chat.timeFont,
                        Colors.fg.gray
                    )
                )

                // The time colour follows the same Golu rule as the date.
                tvMessageTime.setContent(
                    TextContent(
                        getTimeInFormat(chat.date, timeFormat),
                        Appearance.chat.timeFont,
                        if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
                    )
                )

                ivMessageStatus.setColorFilter(
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
                )

                // The status icon is visible only while the message is not yet sent and is hidden
                // once `isSent` is true.
                if (chat.isSent) {
                    ivMessageStatus.setVisibility(View.GONE)
                } else {
                    ivMessageStatus.setVisibility(View.VISIBLE)
                }

                // Listeners are reassigned on every bind, so a recycled row always reports the
                // message it currently shows.
                messageView.setOnClickListener {
                    interactionListener.onAttachmentClicked(chat)
                }

                // Returning true consumes the long press, so no click follows it.
                messageView.setOnLongClickListener {
                    interactionListener.onChatLongPress(chat)
                    true
                }

                // reply
                (clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                    (getScreenWidth() * 0.7).toInt()
                // Tapping the quoted preview reports the current message, not the quoted one.
                clReplyView.root.setOnClickListener {
                    interactionListener.onReplyClicked(chat)
                }

                // The reply container is shown, and the preview rendered, only when the message
                // has a reply.
                clReplyContainer.setVisibility(chat.reply != null)
                replyLineView.setBackgroundColor(Colors.connectorLine())
                if (chat.reply != null) {
                    ChatReplyView.renderReplyView(chat.reply, clReplyView)
                }

                saveFile.setSafeOnClickListener {
                    // `adapterPosition` is read when the tap happens, not at bind time, so it
                    // reflects the row's position then and can be `RecyclerView.NO_POSITION` (-1)
                    // if the item was removed.
                    interactionListener.onSaveClicked(chat, adapterPosition)
                }
            }

            // Made visible explicitly because a recycled row may have been hidden by an earlier
            // null bind.
            itemView.setVisibility(View.VISIBLE)
        } else {
            itemView.setVisibility(View.GONE)
        }
    }

    /**
     * Used for uploaded files: it chooses between "already on device" (no indicators) and download
     * state.
     */
    private fun checkFileStatus(
        listitemSenderAttachmentBinding: ListitemSenderAttachmentBinding,
        chat: UserChatMessage
    ) {
        // If file is already downloaded
        if (ChatUtils.isAttachmentLocalCopyAvailable(chat)) {
            // With a local copy present, every transfer indicator is hidden, leaving only the file
            // details.
            with(listitemSenderAttachmentBinding) {
                ivDownloadIcon.setVisibility(View.GONE)
                ivUploadIcon.setVisibility(View.GONE)
                downloadingProgress.setVisibility(View.GONE)
                uploadingProgress.setVisibility(View.GONE)
                fileName.isSingleLine = true
                Visibility(false, saveFile)
            }
        } else {
            // Set download icon to (or) downloading progress
            checkDownloadingStatus(listitemSenderAttachmentBinding, chat)
            Visibility(false, listitemSenderAttachmentBinding.saveFile)
        }
    }

    /**
     * `DOWNLOADING` shows the determinate bar at `downloadingPercent`; any other status shows the
     * download icon as a prompt to fetch the file.
     */
    private fun checkDownloadingStatus(
        listitemSenderAttachmentBinding: ListitemSenderAttachmentBinding,
        chat: UserChatMessage
    ) {
        with(listitemSenderAttachmentBinding) {
            if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
                ivDownloadIcon.setVisibility(View.GONE)

                ivUploadIcon.setVisibility(View.GONE)
                uploadingProgress.setVisibility(View.GONE)

                // The visibility check skips a redundant call when the bar is already shown from
                // an earlier bind or update.
                if (downloadingProgress.visibility != View.VISIBLE)
                    downloadingProgress.setVisibility(View.VISIBLE)
                // A null percent is shown as 0.
                downloadingProgress.progress = chat.downloadingPercent ?: 0
                fileName.isSingleLine = true
                fileName.ellipsize = TextUtils.TruncateAt.MIDDLE
            } else {
                fileName.isSingleLine = true
                fileName.ellipsize = TextUtils.TruncateAt.MIDDLE
                ivUploadIcon.setVisibility(View.GONE)
                downloadingProgress.setVisibility(View.GONE)
                uploadingProgress.setVisibility(View.GONE)
                ivDownloadIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Used for files whose upload has not completed; the name is always single-line with a middle
     * ellipsis, e.g. "report…final.pdf".
     */
    private fun checkUploadingStatus(
        listitemSenderAttachmentBinding: ListitemSenderAttachmentBinding,
        chat: UserChatMessage
    ) {
        with(listitemSenderAttachmentBinding) {
            fileName.isSingleLine = true
            fileName.ellipsize = TextUtils.TruncateAt.MIDDLE
            // While uploading, both icons are hidden and one of two progress views is shown
            // depending on the percentage.
            if (chat.downloadingStatus == DownloadingStatus.UPLOADING.value) {
                Visibility(false, ivDownloadIcon, ivUploadIcon)

                //show circular progress bar
                if ((chat.downloadingPercent ?: 0) <= 5) {
                    Visibility(false, downloadingProgress)
                    Visibility(true, uploadingProgress)
                } else {
                    Visibility(false, uploadingProgress)
                    if (downloadingProgress.visibility != View.VISIBLE)
                        downloadingProgress.setVisibility(View.VISIBLE)
                    downloadingProgress.progress = chat.downloadingPercent ?: 0
                }

            } else if (chat.downloadingStatus == DownloadingStatus.UPLOADING_FAILED.value) {
                // A failed upload hides both progress views and the download icon, leaving only
                // the upload icon.
                Visibility(
                    false,
                    downloadingProgress,
                    uploadingProgress,
                    ivDownloadIcon
                )
                Visibility(true, ivUploadIcon)
            }
        }
    }

    /**
     * Shows or hides the seen indicator.
     */
    fun updateSeen(shouldShow: Boolean) {
        // Independent of `bind`, so the adapter can toggle the seen layout without rebinding the
        // row.
        listitemSenderAttachmentBinding.layoutSeen.visibility =
            if (shouldShow) View.VISIBLE else View.GONE
    }
}
