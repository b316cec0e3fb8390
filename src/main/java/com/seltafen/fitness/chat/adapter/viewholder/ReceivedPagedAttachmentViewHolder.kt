/*
 * Binds a received file-attachment chat message into a RecyclerView row: date pill, reaction chip,
 * file-type icon, name and size, time, sender avatar or initials, reply preview and download
 * state. User actions are forwarded to the interaction listener. bind is the entry point. It calls
 * setStaffView, applyStaffView, resetNonStaffView and checkDownloadingStatus, which swap the
 * bubble background and attach or detach the END constraint of the time label. parseColor is
 * shared state: bind resets it, setStaffView may replace it with the trainer colour, and the
 * author label reads it afterwards. Because of that order, the staff styling step must run before
 * the name label is drawn.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemReceiverAttachmentBinding
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.utils.ChatAttachmentType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/**
 * companyId is compared with each message's authorId to decide whether staff styling applies. The
 * binding defaults to binding the given view, so callers may pass only the view.
 */
class ReceivedPagedAttachmentViewHolder(
    val companyId: String,
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemReceiverAttachmentBinding: ListitemReceiverAttachmentBinding = ListitemReceiverAttachmentBinding.bind(
        view
    )
) : RecyclerView.ViewHolder(view) {

    /**
     * Colour of the author name label. Holders are recycled, so bind resets it for every message;
     * without the reset, the staff colour from a previous row would carry over.
     */
    var parseColor = Colors.fg.dark
    /**
     * 12-hour clock with an AM/PM marker, e.g. 14:05 is shown as "02:05 PM".
     */
    private val timeFormat = "hh:mm a"

    /**
     * shouldShowDate comes from the caller. A null message hides the whole row, and a non-null one
     * makes it visible again at the end.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {
            // Show date
            if (shouldShowDate) {
                listitemReceiverAttachmentBinding.mcvTopTime.visibility = View.VISIBLE
                // The date text uses the primary colour under the Golu template and the dark
                // foreground colour otherwise.
                listitemReceiverAttachmentBinding.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont, if (Theme.template == ThemeConfig.Template.Golu) {
                            Colors.primary
                        } else {
                            Colors.fg.dark
                        }
                    )
                )
            } else {
                listitemReceiverAttachmentBinding.mcvTopTime.visibility = View.GONE
            }

            // Reset before staff styling may override it, so a recycled holder starts from the
            // default colour.
            parseColor = Colors.fg.dark
            // The bubble's max width is 80% of the screen minus 52dp. For example, on a 1080px
            // screen where 52dp is 156px, that gives 864 - 156 = 708px.
            with(listitemReceiverAttachmentBinding) {
                (this.messageView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                    ((screenWidth * 0.8) - dpToPixels(52)).toInt()

                this.mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
                this.mcvTopTime.setShadow(Shadows.pill)
                // post defers the work until after layout, when height is measured; before that
                // the height is 0. A radius of half the height gives pill-shaped ends.
                this.mcvTopTime.post {
                    this.mcvTopTime.radius = ((this.mcvTopTime.height) / 2).toFloat()
                }
                // A stroke is drawn only when the pill shadow style has an outline. Otherwise the
                // width is set to 0 so a stroke from a recycled row is cleared.
                if (Shadows.pill.hasOutline) {
                    this.mcvTopTime.setStrokeColor(Colors.strokes.prominent)
                    this.mcvTopTime.setStrokeWidth(Theme.sepWidth)
                } else {
                    this.mcvTopTime.setStrokeWidth(0)
                }
                this.mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
                this.mcvReactEmojis.setShadow(Shadows.small)
                this.mcvReactEmojis.post {
                    this.mcvReactEmojis.radius = ((this.mcvReactEmojis.height) / 2).toFloat()
                }
                // The chip shows only when reactValue is non-null; its text is set either way.
                this.mcvReactEmojis.setVisibility(chat.reactValue != null)
                this.tvReactEmojis.setContents(
                    TextContent(
                        text = chat.reactValue,
                        Font.body.info,
                        color = Colors.fg.dark,
                    ), TextContent(
                        text = chat.reactCount,
                        Font.body.regular,
                        color = Colors.fg.dark,
                    )
                )
                this.holderImage.setCardBackgroundColor(Colors.bg.translucent)
                this.holderImage.strokeWidth = Theme.sepWidth

                this.holderImage.strokeColor = Colors.strokes.regular
                (this.messageView.background as? GradientDrawable)?.let {
                    // The as? cast skips the fill silently if the background is not a
                    // GradientDrawable. The staff and non-staff steps below may replace this
                    // drawable and fill it again.
                    it.setColor(
                        ColorStateList.valueOf(
                            Colors.bg.offPrimary
                        )
                    )
                }
                // Equal start and end colours give a single-colour ring over a transparent track.
                this.downloadingProgress.setProgressStartColor(Colors.progress())
                this.downloadingProgress.setProgressEndColor(Colors.progress())
                this.downloadingProgress.progressBackgroundColor = Color.TRANSPARENT

                // A missing identifier becomes an empty string. Old and new Office formats share
                // an icon, and any other type gets the generic icon.
                this.ivAttachmentType.setImageResource(
                    when (ChatUtils.getExtensionType(chat.media?.identifier ?: "")) {
                        ChatAttachmentType.PDF -> R.drawable.ic_attachment_pdf
                        ChatAttachmentType.DOC -> R.drawable.ic_attachment_doc
                        ChatAttachmentType.DOCX -> R.drawable.ic_attachment_doc
                        ChatAttachmentType.PPTX -> R.drawable.ic_attachment_ppt
                        ChatAttachmentType.PPT -> R.drawable.ic_attachment_ppt
                        ChatAttachmentType.XLSX -> R.drawable.ic_attachment_xls
                        ChatAttachmentType.XLS -> R.drawable.ic_attachment_xls
                        else -> R.drawable.ic_attachment_other
                    }
                )
                // The message body is preferred as the file name, falling back to the media
                // identifier.
                this.fileName.setContent(
                    TextContent(
                        text = chat.body ?: chat.media?.identifier,
                        Appearance.chat.messageFont,
                        color = Colors.fg.primary
                    )
                )
                // A missing media or size is passed on as -1.
                this.fileSize.setContent(
                    TextContent(
                        text = FileUtils.humanReadableByteCountSI(chat.media?.size ?: -1),
                        Appearance.chat.timeFont,
                        color = Colors.fg.gray
                    )
                )

                this.tvMessageTime.setContent(
                    TextContent(
                        text = chat.date.getTimeInFormat(timeFormat),
                        Appearance.chat.timeFont,
                        color = if (Theme.template == ThemeConfig.Template.Golu) {
                            Colors.primary
                        } else {
                            Colors.fg.gray
                        }
                    )
                )
                // A tap opens the attachment through the listener. The long press returns true to
                // consume the event, so no click follows it.
                this.messageView.setOnClickListener {
                    interactionListener.onAttachmentClicked(chat)
                }
                this.messageView.setOnLongClickListener {
                    interactionListener.onChatLongPress(chat)
                    true
                }

                // Download views are touched only when the media has an identifier. With a local
                // copy, the download icon and progress are hidden. Otherwise
                // checkDownloadingStatus shows either the icon or the progress. The save button is
                // hidden in both cases.
                if (chat.media?.identifier != null) {
                    if (ChatUtils.isAttachmentLocalCopyAvailable(chat)) {
                        this.ivDownloadIcon.visibility = View.GONE
                        this.downloadingProgress.visibility = View.GONE
                        this.fileName.setSingleLine(true)
                        Visibility(false, this.saveFile)
                    } else {
                        checkDownloadingStatus(this, chat)
                        Visibility(false, this.saveFile)
                    }
                }


                // Staff styling is tried only when the company authored the message and staffId is
                // non-empty. Every other case gets the default bubble.
                if (chat.authorId == companyId) {
                    if (chat.staffId.isNullOrEmpty()) {
                        resetNonStaffView(this, this@ReceivedPagedAttachmentViewHolder.itemView)
                    } else {
                        setStaffView(this, chat, this@ReceivedPagedAttachmentViewHolder.itemView)
                    }
                } else {
                    resetNonStaffView(this, this@ReceivedPagedAttachmentViewHolder.itemView)
                }
                val name = chat.senderName
                // The image holder follows showImage. The photo shows when either a URL or encoded
                // image data exists, and the initials show whenever the URL is empty.
                Visibility(chat.showImage, this.holderImage)
                Visibility(!chat.senderImage.isNullOrEmpty() || !chat.senderImageData.isNullOrEmpty(), this.ivPic)
                Visibility(chat.senderImage.isNullOrEmpty(), this.placeholderInitials)

                val senderImage = chat.senderImage
                // A URL takes precedence over encoded data, and blank data is ignored.
                if (senderImage != null) {
                    this.ivPic.loadImage(senderImage)
                } else
                    chat.senderImageData?.takeIf { it.isNotBlank() }?.let {
                        this.ivPic.loadImage(ImageCompressionUtil.decode(it))
                    }
                // Up to three initials are taken from the sender name.
                this.placeholderInitials.setContent(
                    TextContent(
                        text = name?.initials(3),
                        Font.title.cap10.font,
                        color = Colors.fg.gray
                    )
                )
                // This runs after the staff block and overrides it. A named sender always gets a
                // visible author label in parseColor, with the time pinned to the bubble end. A
                // null name clears the label and restores the default bubble.
                if (name != null) {
                    this.tvMessageAuthor.setContent(
                        TextContent(
                            text = name,
                            Appearance.chat.nameLabelFont,
                            color = this@ReceivedPagedAttachmentViewHolder.parseColor
                        )
                    )
                    applyStaffView(this, this@ReceivedPagedAttachmentViewHolder.itemView)
                } else {
                    this.tvMessageAuthor.text = ""
                    resetNonStaffView(this, this@ReceivedPagedAttachmentViewHolder.itemView)
                }

                // A long press on the row root triggers the same action as a long press on the
                // bubble.
                this.root.setOnLongClickListener {
                    interactionListener.onChatLongPress(chat)
                    true
                }
                (this.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                    (screenWidth * 0.7).toInt()
                // The reply preview is capped at 70% of the screen width by the preceding
                // statement. Tapping it reports the message to the listener.
                this.clReplyView.root.setOnClickListener {
                    interactionListener.onReplyClicked(chat)
                }
                // The reply container follows reply presence, and the preview is only rendered
                // when a reply exists.
                this.clReplyContainer.setVisibility(chat.reply != null)
                this.replyLineView.setBackgroundColor(Colors.connectorLine())
                if (chat.reply != null) {
                    ChatReplyView.renderReplyView(chat.reply, this.clReplyView)
                }
                // bindingAdapterPosition is read at click time, not bind time, so it reflects the
                // holder's position when tapped.
                this.saveFile.setSafeOnClickListener {
                    interactionListener.onSaveClicked(chat, bindingAdapterPosition)
                }
                // Restores visibility, because a recycled holder may have been hidden by a null
                // message.
                this@ReceivedPagedAttachmentViewHolder.itemView.visibility = View.VISIBLE
            }
        } else {
            // A null item hides the row instead of showing stale content.
            this.itemView.visibility = View.GONE
        }

    }

    /**
     * The author colour comes from the current trainer. The first value of the result is a colour
     * string, and the third is a border flag. If there is no trainer or no colour data, nothing
     * changes here: the bubble and parseColor stay as bind left them.
     */
    private fun setStaffView(
        binding: ListitemReceiverAttachmentBinding,
        chat: UserChatMessage,
        itemView: View
    ) {
        TrainerRepository.trainer?.let {
            val staffTrainerData =
                it.getChatAuthorColor(
                    chat.isGroupChatMessage,
                    chat.staffId ?: "",
                    Theme.style == Theme.Style.Dark
                )
            if (staffTrainerData != null) {
                applyStaffView(binding, itemView)
                // An unparsable colour string falls back to the raw primary colour under Golu, or
                // the raw gray otherwise.
                parseColor = try {
                    Color.parseColor(staffTrainerData.first)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (Theme.template == ThemeConfig.Template.Golu) {
                        Colors.common.rawPrimary
                    } else {
                        Colors.fg.rawGray.color
                    }
                }
                // Color.parseColor("#FFFFFF") returns -1, i.e. 0xFFFFFFFF. Opaque white is
                // therefore treated as no colour: the label reverts to dark and the bubble to the
                // default.
                if (parseColor != -1) {
                    // A null flag counts as true, so only an explicit false gives the borderless
                    // bubble. The border is stroked with the staff colour at the theme separator
                    // width.
                    if (staffTrainerData.third != false) {
                        binding.messageView.background = ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.bg_receiver_text_border
                        )
                        (binding.messageView.background as? GradientDrawable)?.let {
                            it.setStroke(Theme.sepWidth, ColorStateList.valueOf(parseColor))
                        }
                    } else {
                        binding.messageView.background = ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.bg_receiver_text_no_border
                        )
                    }
                    (binding.messageView.background as? GradientDrawable)?.let {
                        it.setColor(ColorStateList.valueOf(Colors.bg.offPrimary))
                    }

                } else {
                    parseColor = Colors.fg.dark
                    resetNonStaffView(binding, itemView)
                }
            }
        }
    }

    /**
     * Shows the author label and connects the time's END to the bubble's END. The clone copies the
     * current constraints, so only that one connection changes.
     */
    private fun applyStaffView(binding: ListitemReceiverAttachmentBinding, itemView: View) {
        Visibility(true, binding.tvMessageAuthor)
        val cs = ConstraintSet()
        // If the time label's parent is not a ConstraintLayout, only the author visibility
        // changes.
        val clSenderUI = binding.tvMessageTime.parent as? ConstraintLayout
        if (clSenderUI != null) {
            cs.clone(clSenderUI)
            cs.connect(
                R.id.tvMessageTime,
                ConstraintSet.END,
                R.id.messageView,
                ConstraintSet.END
            )
            cs.applyTo(clSenderUI)
        }

    }

    /**
     * Restores the plain bubble, hides the author label and detaches the time from the bubble end.
     * It undoes both applyStaffView and setStaffView.
     */
    private fun resetNonStaffView(binding: ListitemReceiverAttachmentBinding, itemView: View) {
        binding.messageView.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.bg_receiver_text
        )
        (binding.messageView.background as? GradientDrawable)?.let {
            it.setColor(ColorStateList.valueOf(Colors.bg.offPrimary))
        }

        Visibility(false, binding.tvMessageAuthor)
        val cs = ConstraintSet()
        val clSenderUI = binding.tvMessageTime.parent as? ConstraintLayout
        if (clSenderUI != null) {
            cs.clone(clSenderUI)
            // Clearing END leaves the time constrained only by its remaining constraints, no
            // longer aligned to the bubble end.
            cs.clear(R.id.tvMessageTime, ConstraintSet.END)
            cs.applyTo(clSenderUI)
        }
    }

    private fun checkDownloadingStatus(
        binding: ListitemReceiverAttachmentBinding,
        chat: UserChatMessage
    ) {
        // While downloading, the progress ring replaces the download icon, and a null percentage
        // shows as 0.
        if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
            binding.ivDownloadIcon.visibility = View.GONE
            if (binding.downloadingProgress.visibility != View.VISIBLE) binding.downloadingProgress.visibility = View.VISIBLE
            binding.downloadingProgress.progress = chat.downloadingPercent ?: 0
            // Middle ellipsizing keeps both ends of a long name, such as its extension, visible on
            // one line.
            binding.fileName.isSingleLine = true
            binding.fileName.ellipsize = TextUtils.TruncateAt.MIDDLE
        } else {
            // In any non-downloading state, the download icon is offered and the progress ring
            // hidden.
            binding.fileName.isSingleLine = true
            binding.fileName.ellipsize = TextUtils.TruncateAt.MIDDLE
            binding.ivDownloadIcon.visibility = View.VISIBLE
            binding.downloadingProgress.visibility = View.GONE
        }
    }
}
