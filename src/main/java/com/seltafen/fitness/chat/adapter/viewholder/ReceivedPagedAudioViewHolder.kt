/*
 * Binds one received audio chat message into a RecyclerView row: themed date pill, reaction pill,
 * bubble, duration, download state, author styling, avatar and reply preview. bind() drives
 * everything and calls setStaffView, applyStaffView and resetNonStaffView, which share the
 * parseColor field and rewrite the bubble background and the end constraint of tvMessageTime.
 * Order matters: the staff check runs first and may recolor parseColor and swap the bubble
 * drawable, then the sender-name check runs applyStaffView or resetNonStaffView again. So the name
 * branch has the last word on author label visibility and time placement. A null message hides the
 * whole row instead.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemReceiverAudioAttachmentBinding
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig.Template

/**
 * Row holder for received audio messages; the view binding defaults to binding the given row view,
 * and taps and long presses are forwarded to interactionListener.
 */
class ReceivedPagedAudioViewHolder(
    val companyId: String,
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemReceiverAudioAttachment: ListitemReceiverAudioAttachmentBinding = ListitemReceiverAudioAttachmentBinding.bind(view)
) :
    RecyclerView.ViewHolder(view) {

    /**
     * Author name color. bind() resets it to Colors.fg.dark on every call, because holders are
     * recycled. setStaffView may then overwrite it before the name label reads it.
     */
    var parseColor = Colors.fg.dark

    /**
     * Twelve-hour clock with an AM/PM marker, for example "03:07 PM".
     */
    private val timeFormat = "hh:mm a"

    /**
     * A null chat sets the row to GONE. Otherwise every view is re-themed and the row ends
     * VISIBLE, since a recycled holder keeps whatever state its previous message left.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {
            // The caller decides whether this row starts a new day; the date is formatted as "dd
            // MMM yyyy".
            if (shouldShowDate) {
                listitemReceiverAudioAttachment.mcvTopTime.visibility = View.VISIBLE
                listitemReceiverAudioAttachment.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        if (Theme.template == Template.Golu) Colors.primary else Colors.fg.dark
                    )
                )
            } else {
                listitemReceiverAudioAttachment.mcvTopTime.visibility = View.GONE
            }

            //user theme
            parseColor = Colors.fg.dark
            with(listitemReceiverAudioAttachment) {

                // date view
                mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
                mcvTopTime.setShadow(Shadows.pill)

                // Posted so it runs after layout, when height is known; half the height gives a
                // pill shape, e.g. height 41 px gives radius 20 through integer division.
                mcvTopTime.post {
                    mcvTopTime.radius = (mcvTopTime.height / 2).toFloat()
                }

                // The stroke is cleared explicitly in the else branch, because a recycled card
                // could otherwise keep an outline from an earlier theme.
                if (Shadows.pill.hasOutline) {
                    mcvTopTime.strokeColor = Colors.strokes.prominent
                    mcvTopTime.strokeWidth = Theme.sepWidth
                } else {
                    mcvTopTime.strokeWidth = 0
                }

                // emoji view
                mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
                mcvReactEmojis.setShadow(Shadows.small)

                mcvReactEmojis.post {
                    mcvReactEmojis.radius = (mcvReactEmojis.height / 2).toFloat()
                }

                // The reaction pill appears only when reactValue is non-null; its text joins the
                // value and the count in two fonts.
                mcvReactEmojis.setVisibility(chat.reactValue != null)
                tvReactEmojis.setContents(
                    TextContent(
                        chat.reactValue,
                        Font.body.info,
                        Colors.fg.dark
                    ), TextContent(chat.reactCount, Font.body.regular, Colors.fg.dark)
                )

                //other views
                holderImage.setCardBackgroundColor(Colors.bg.translucent)
                holderImage.strokeWidth = Theme.sepWidth
                holderImage.strokeColor = Colors.strokes.regular

                (messageView.background as? GradientDrawable)?.setColor(
                    ColorStateList.valueOf(
                        Colors.bg.offPrimary
                    )
                )
                // Start and end use the same color, so the progress ring is a single solid color
                // over a transparent track.
                downloadingProgress.setProgressStartColor(Colors.progress())
                downloadingProgress.setProgressEndColor(Colors.progress())
                downloadingProgress.setProgressBackgroundColor(Color.TRANSPARENT)

                // Right after this, the bubble's max width is capped at 80% of the screen width
                // minus 52 dp in pixels; on a 1080 px screen that is 864 px less the dp amount.
                vLine.setBackgroundColor(Colors.track())

                (messageView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                    (getScreenWidth() * 0.8 - dpToPixels(52)).toInt()

                tvMessageTime.setContent(
                    TextContent(
                        getTimeInFormat(chat.date, timeFormat),
                        Appearance.chat.timeFont,
                        if (Theme.template == Template.Golu) Colors.primary else Colors.fg.gray
                    )
                )
            }

            // Both this bubble long press and the root long press at the end of bind return true
            // to consume the event, so a long press never also fires the attachment click.
            listitemReceiverAudioAttachment.messageView.setOnClickListener {
                interactionListener.onAttachmentClicked(chat)
            }

            listitemReceiverAudioAttachment.messageView.setOnLongClickListener {
                interactionListener.onChatLongPress(chat)
                true
            }
            // Treated as seconds and shown as minutes:seconds, e.g. 125 becomes "2:05"; a message
            // without media shows "0:00".
            val duration = chat.media?.duration ?: 0
            listitemReceiverAudioAttachment.fileDuration.setContent(
                TextContent(
                    String.format(
                        "%01d:%02d",
                        duration / 60,
                        duration % 60
                    ),
                    Appearance.chat.timeFont,
                    Colors.fg.gray
                )
            )

            // The download indicators are updated only when the media has an identifier. A local
            // copy hides both the icon and the progress; otherwise the stored download status
            // decides.
            if (chat.media?.identifier != null) {
                if (ChatUtils.isAudioLocalCopyAvailable(chat)) {
                    listitemReceiverAudioAttachment.ivDownloadIcon.visibility = View.GONE
                    listitemReceiverAudioAttachment.downloadingProgress.visibility = View.GONE
                } else {
                    checkDownloadingStatus(listitemReceiverAudioAttachment, chat)
                }
            }

            // Staff styling applies only when the message author is this companyId and a staffId
            // is present. Any other message gets the plain bubble.
            if (chat.authorId == companyId && !chat.staffId.isNullOrEmpty()) {
                setStaffView(listitemReceiverAudioAttachment, chat, this.itemView)
            } else {
                resetNonStaffView(listitemReceiverAudioAttachment, this.itemView)
            }

            // Avatar rules: holderImage follows showImage, ivPic shows when a URL or inline image
            // data exists, and the initials placeholder depends only on senderImage being empty.
            val name = chat.senderName
            Visibility(chat.showImage, listitemReceiverAudioAttachment.holderImage)
            Visibility(
                !chat.senderImage.isNullOrEmpty() || !chat.senderImageData.isNullOrEmpty(),
                listitemReceiverAudioAttachment.ivPic
            )
            Visibility(
                chat.senderImage.isNullOrEmpty(),
                listitemReceiverAudioAttachment.placeholderInitials
            )
            // A senderImage URL takes priority; otherwise non-blank inline data is decoded through
            // ImageCompressionUtil and loaded.
            chat.senderImage?.let {
                listitemReceiverAudioAttachment.ivPic.loadImage(it)
            } ?: kotlin.run {
                chat.senderImageData?.takeIf { it.isNotBlank() }?.let {
                    listitemReceiverAudioAttachment.ivPic.loadImage(
                        ImageCompressionUtil.decode(
                            it
                        )
                    )
                }
            }
            // initials placeholder
            listitemReceiverAudioAttachment.placeholderInitials.setContent(
                TextContent(
                    name?.initials(3),
                    Font.title.cap10.font,
                    Colors.fg.gray
                )
            )

            // With a name, the label is drawn in parseColor and applyStaffView shows it and pins
            // the time to the bubble's end. Without one, the reset restores the plain bubble
            // drawable, replacing any staff border set above.
            if (name != null) {
                listitemReceiverAudioAttachment.tvMessageAuthor.setContent(
                    TextContent(
                        name,
                        Appearance.chat.nameLabelFont, parseColor
                    )
                )
                applyStaffView(listitemReceiverAudioAttachment, this.itemView)
            } else {
                listitemReceiverAudioAttachment.tvMessageAuthor.text = ""
                resetNonStaffView(listitemReceiverAudioAttachment, this.itemView)
            }

            listitemReceiverAudioAttachment.root.setOnLongClickListener {
                interactionListener.onChatLongPress(chat)
                true
            }

            // The reply preview is capped at 70% of the screen width, e.g. 1080 px gives 756 px.
            val size = getScreenWidth() * 0.7
            (listitemReceiverAudioAttachment.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                size.toInt()
            listitemReceiverAudioAttachment.clReplyView.root.setOnClickListener {
                interactionListener.onReplyClicked(chat)
            }
            // The takeIf/elvis pair reduces to whether a reply exists, so the container is shown
            // exactly when chat.reply is non-null.
            listitemReceiverAudioAttachment.clReplyContainer.setVisibility((chat.reply != null).takeIf { it }
                ?: false)
            listitemReceiverAudioAttachment.replyLineView.setBackgroundColor(Colors.connectorLine())
            if (chat.reply != null) {
                ChatReplyView.renderReplyView(
                    chat.reply,
                    listitemReceiverAudioAttachment.clReplyView
                )
            }

            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Looks up a color triple for this staff member from the current trainer, keyed by group-chat
     * flag, staffId and dark mode. If there is no trainer or no result, nothing changes, and
     * parseColor and the bubble keep the values bind set.
     */
    private fun setStaffView(
        binding: ListitemReceiverAudioAttachmentBinding,
        chat: UserChatMessage,
        itemView: View
    ) {
        val chatAuthorColorMap =
            TrainerRepository.getTrainer()?.getChatAuthorColor(
                chat.isGroupChatMessage,
                chat.staffId ?: "",
                Theme.style == Theme.Style.Dark
            )
        chatAuthorColorMap?.let {
            applyStaffView(binding, itemView)
            // Color.parseColor throws on malformed strings such as "#12". The fallback is the raw
            // primary color for the Golu template, otherwise raw gray.
            try {
                parseColor = Color.parseColor(chatAuthorColorMap.first)
            } catch (e: Exception) {
                e.printStackTrace()
                parseColor =
                    if (Theme.template == Template.Golu) {
                        Colors.common.rawPrimary
                    } else {
                        Colors.fg.rawGray.color
                    }
            }

            // A white author color is treated as no staff color: parseColor returns to dark and
            // the bubble is reset.
            if (parseColor != Color.WHITE) {
                // Only an explicit false skips the border; true or null both select the bordered
                // drawable, stroked at the separator width in the author color.
                if (chatAuthorColorMap.third != false) {
                    binding.messageView.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_receiver_text_border
                    )
                    (binding.messageView.background as? GradientDrawable)?.setStroke(
                        Theme.sepWidth,
                        ColorStateList.valueOf(parseColor)
                    )
                } else {
                    // The borderless variant is still a separate drawable, and it gets the same
                    // offPrimary fill just below.
                    binding.messageView.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_receiver_text_no_border
                    )
                }
                (binding.messageView.background as? GradientDrawable)?.setColor(
                    ColorStateList.valueOf(
                        Colors.bg.offPrimary
                    )
                )
            } else {
                parseColor = Colors.fg.dark
                resetNonStaffView(binding, itemView)
            }
        }
    }

    /**
     * Shows the author label and connects the end of tvMessageTime to the end of messageView. The
     * constraints are cloned from the time label's parent and reapplied, and nothing changes if
     * that parent is not a ConstraintLayout.
     */
    private fun applyStaffView(
        binding: ListitemReceiverAudioAttachmentBinding,
        itemView: View
    ) {
        Visibility(true, binding.tvMessageAuthor)
        val constraintSet = ConstraintSet()
        (binding.tvMessageTime.parent as? ConstraintLayout)?.let {
            constraintSet.clone(it)
            constraintSet.connect(R.id.tvMessageTime, ConstraintSet.END, R.id.messageView, ConstraintSet.END)
            constraintSet.applyTo(it)
        }
    }

    /**
     * Undoes applyStaffView and setStaffView: it loads the default receiver drawable, refills it
     * with offPrimary, hides the author label and drops the time's end constraint.
     */
    private fun resetNonStaffView(
        binding: ListitemReceiverAudioAttachmentBinding,
        itemView: View
    ) {
        binding.messageView.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.bg_receiver_text
        )
        (binding.messageView.background as? GradientDrawable)?.setColor(
            ColorStateList.valueOf(
                Colors.bg.offPrimary
            )
        )

        // To hide old views
        Visibility(false, binding.tvMessageAuthor)

        // Clearing the END connection leaves tvMessageTime to its remaining constraints, so it no
        // longer stretches to the bubble's end as in the staff layout.
        val constraintSet = ConstraintSet()
        (binding.tvMessageTime.parent as? ConstraintLayout)?.let {
            constraintSet.clone(it)
            constraintSet.clear(R.id.tvMessageTime, ConstraintSet.END)
            constraintSet.applyTo(it)
        }
    }

    /**
     * Compares the stored status with DOWNLOADING.value. While downloading, the icon hides and the
     * ring shows the percent, with null treated as 0. Any other status shows the download icon and
     * hides the ring.
     */
    private fun checkDownloadingStatus(
        binding: ListitemReceiverAudioAttachmentBinding,
        chat: UserChatMessage
    ) {
        if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
            binding.ivDownloadIcon.visibility = View.GONE
            if (binding.downloadingProgress.visibility != View.VISIBLE) {
                binding.downloadingProgress.visibility = View.VISIBLE
            }
            binding.downloadingProgress.setProgress(
                chat.downloadingPercent ?: 0
            )
        } else {
            binding.ivDownloadIcon.visibility = View.VISIBLE
            binding.downloadingProgress.visibility = View.GONE
        }
    }
}
