/*
 * Renders one received video chat message into a recycled RecyclerView row. The adapter calls bind
 * for each position; it restyles every view from the theme singletons, sizes the thumbnail, and
 * picks between a local video frame and download controls. It also toggles the author label and
 * reply preview, and wires clicks back to the ChatInteractionListener. Because holders are reused,
 * bind resets each piece of per-row state it touches, and parseColor is shared between bind and
 * setStaffView. The private helpers only run from bind, after the binding has been created.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemReceiverVideoBinding
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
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
import com.seltafen.fitness.views.configureForDarkPlaceholder
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.google.android.material.shape.CornerFamily
import kotlin.math.roundToInt

/**
 * companyId is compared with each message's authorId to decide whether staff colouring may apply.
 */
class ReceivedPagedVideoViewHolder(
    val companyId: String,
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemReceiverVideoBinding: ListitemReceiverVideoBinding = ListitemReceiverVideoBinding.bind(view),
) : RecyclerView.ViewHolder(view) {

    /**
     * Twelve-hour clock with an AM/PM marker, used for the time shown under the bubble.
     */
    private val timeFormat = "hh:mm a"
    /**
     * Computed once, on the first bind that sizes a thumbnail, then reused for every later bind of
     * this holder.
     */
    private val multiplier: Double by lazy { calculateMultiplier() }

    /**
     * A null message hides the whole row and returns early. The final line of a normal bind makes
     * it visible again, so a holder hidden for a null item recovers when reused.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat == null) {
            itemView.setVisibility(View.GONE)
            return
        }

        if (shouldShowDate) {
            listitemReceiverVideoBinding.mcvTopTime.setVisibility(View.VISIBLE)
            listitemReceiverVideoBinding.tvMessageDate.setContent(
                TextContent(
                    ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                    Appearance.chat.dateFont,
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
                )
            )
        } else {
            listitemReceiverVideoBinding.mcvTopTime.setVisibility(View.GONE)
        }

        // Reset on every bind so a staff colour set for a previously bound message does not carry
        // over. setStaffView may override it before the author label reads it.
        parseColor = Colors.fg.dark

        listitemReceiverVideoBinding.apply {
            mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
            mcvTopTime.setShadow(Shadows.pill)
            // Posted so it runs after layout, when height is known. Half the height gives a pill
            // shape, so a 40px tall card gets radius 20.
            mcvTopTime.post {
                mcvTopTime.radius = (mcvTopTime.height / 2).toFloat()
            }

            // When the pill shadow has no outline, the stroke width is forced to 0 so a stroke
            // from an earlier theme or bind does not remain.
            if (Shadows.pill.hasOutline) {
                mcvTopTime.setStrokeColor(Colors.strokes.prominent)
                mcvTopTime.setStrokeWidth(Theme.sepWidth)
            } else {
                mcvTopTime.strokeWidth = 0
            }

            mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
            mcvReactEmojis.setShadow(Shadows.small)
            mcvReactEmojis.post {
                mcvReactEmojis.radius = (mcvReactEmojis.height / 2).toFloat()
            }
            // The reaction pill shows only when reactValue is non-null; reactCount is rendered
            // beside it in a different font.
            mcvReactEmojis.setVisibility(chat.reactValue != null)
            tvReactEmojis.setContents(
                TextContent(chat.reactValue, Font.body.info, Colors.fg.dark),
                TextContent(chat.reactCount, Font.body.regular, Colors.fg.dark)
            )

            holderImage.setCardBackgroundColor(Colors.bg.translucent)
            holderImage.strokeWidth = Theme.sepWidth
            holderImage.setStrokeColor(Colors.strokes.regular)

            downloadingProgress.setProgressStartColor(Colors.progress(Theme.Style.Dark))
            downloadingProgress.setProgressEndColor(Colors.progress(Theme.Style.Dark))
            downloadingProgress.setProgressBackgroundColor(Color.TRANSPARENT)

            // Size the thumbnail from the media aspect ratio, capped at 70% of the screen width
            ivMessage.layoutParams.let {
                it as ConstraintLayout.LayoutParams
                val maxSize = getScreenWidth() * 0.7
                // A missing or unparsable aspect falls back to 0.64. With a 1000px screen,
                // multiplier 1 and aspect 0.64: maxSize 700, height 700 / 3.28 ≈ 213.4 rounds to
                // 213, and width 213.4 × 0.64 ≈ 136.6 rounds to 137. Both sides are capped at 700
                // before rounding.
                val height = multiplier * maxSize /
                    (2f * (1f + (chat.media?.aspect?.toFloatOrNull() ?: 0.64f)))
                it.height = height.coerceAtMost(maxSize).roundToInt()
                it.width = (height * (chat.media?.aspect?.toFloatOrNull() ?: 0.64f)).coerceAtMost(maxSize).roundToInt()
            }

            tvMessageTime.setContent(
                TextContent(
                    chat.date.getTimeInFormat(timeFormat),
                    Appearance.chat.timeFont,
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
                )
            )

            // Only non-null but empty imageData gets the flat gray drawable. A null media or
            // imageData goes to the decode branch with an empty string instead.
            if (chat.media?.imageData?.isEmpty() == true) {
                ivMessage.loadImage(ColorDrawable(Colors.bg.translucentGray))
            } else {
                ivMessage.loadImage(ImageCompressionUtil.decode(chat.media?.imageData
                    ?: ""))
            }

            ivMessage.configureForDarkPlaceholder()

            ivMessage.setOnClickListener {
                interactionListener.onAttachmentClicked(chat)
            }

            // Returning true consumes the long press, so no click is delivered after it.
            ivMessage.setOnLongClickListener {
                interactionListener.onChatLongPress(chat)
                return@setOnLongClickListener true
            }

            // Nothing here runs when the media has no identifier, and the play, save and download
            // views then keep whatever visibility a previous bind left.
            chat.media?.identifier?.let {
                if (ChatUtils.isVideoLocalCopyAvailable(chat)) {
                    loadLocalThumbnail(this, it, chat)
                    Visibility(false, mcvDownloadIcon, downloadingProgress)
                    Visibility(true, play)
                    Visibility(false, saveFile)
                } else {
                    // Without a local copy, the download state alone decides whether the icon or
                    // the progress ring shows; play and save stay hidden.
                    checkDownloadingStatus(this, chat)
                    Visibility(false, play, saveFile)
                }
            }

            // The bottom-left corner stays square while the other three use the dimen_10 radius.
            val flatCorner = listitemReceiverVideoBinding.root.resources.getDimension(R.dimen.dimen_0)
            val roundedCorner = listitemReceiverVideoBinding.root.resources.getDimension(R.dimen.dimen_10)
            listitemReceiverVideoBinding.ivMessage.shapeAppearanceModel =
                listitemReceiverVideoBinding.ivMessage.getShapeAppearanceModel().toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, roundedCorner)
                    .setTopRightCorner(CornerFamily.ROUNDED, roundedCorner)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, flatCorner)
                    .setBottomRightCorner(CornerFamily.ROUNDED, roundedCorner)
                    .build()

            listitemReceiverVideoBinding.ivMessage.layoutParams
                .let {
                    it as ConstraintLayout.LayoutParams
                    // Insets the image by the same sepWidth used for the stroke on the message
                    // background below.
                    it.setMargins(Theme.sepWidth, Theme.sepWidth, Theme.sepWidth, Theme.sepWidth)
                }

            // The border drawable is fetched again on each bind. If it is not a GradientDrawable,
            // the safe cast yields null and no stroke colour is applied.
            listitemReceiverVideoBinding.message
                .setBackground(ContextCompat
                    .getDrawable(listitemReceiverVideoBinding.root.context,
                        R.drawable.bg_receiver_text_border))
            (listitemReceiverVideoBinding.message.background as? GradientDrawable)
                ?.apply { setStroke(Theme.sepWidth, ColorStateList.valueOf(Colors.strokes.regular)) }

            // Staff styling is considered only for messages whose author is the company and that
            // carry a staffId. The senderName block further down runs later and again shows or
            // hides the author label, so its outcome is the one that stays. This branch still
            // matters because setStaffView may set parseColor.
            if (chat.authorId == companyId) {
                if (chat.staffId.isNullOrEmpty()) {
                    resetNonStaffView(listitemReceiverVideoBinding, itemView)
                } else {
                    setStaffView(listitemReceiverVideoBinding, chat, itemView)
                }
            } else {
                resetNonStaffView(listitemReceiverVideoBinding, itemView)
            }

            val senderName = chat.senderName

            Visibility(chat.showImage, holderImage)

            // The avatar shows when either a URL or encoded image data exists. The initials
            // placeholder depends only on senderImage being null or empty.
            val hasImage = chat.senderImage.isNullOrEmpty().not() || chat.senderImageData.isNullOrEmpty().not()

            Visibility(hasImage, ivPic)
            Visibility(chat.senderImage.isNullOrEmpty(), placeholderInitials)

            // A URL wins over encoded data; when neither exists, ivPic is not reloaded.
            when {
                chat.senderImage != null -> ivPic.loadImage(chat.senderImage!!)
                chat.senderImageData.isNullOrBlank().not() -> ivPic.loadImage(ImageCompressionUtil.decode(chat.senderImageData!!))
            }

            placeholderInitials.setContent(
                TextContent(senderName?.initials(3), Font.title.cap10.font, Colors.fg.gray)
            )

            // With a sender name, the label gets parseColor and the time is pinned to the bubble's
            // end. Without one, the label is cleared and hidden and the time's end constraint is
            // removed.
            senderName?.let {
                tvMessageAuthor.setContent(
                    TextContent(it, Appearance.chat.nameLabelFont, parseColor)
                )
                applyStaffView(this, itemView)
            } ?: run {
                tvMessageAuthor.text = ""
                resetNonStaffView(this, itemView)
            }

            listitemReceiverVideoBinding.root.setOnLongClickListener {
                interactionListener.onChatLongPress(chat)
                return@setOnLongClickListener true
            }

            listitemReceiverVideoBinding.clReplyView.mcvReplyView.layoutParams
                .let {
                    it as ConstraintLayout.LayoutParams
                    // Caps the reply card at 70% of screen width, the same cap used for the
                    // thumbnail.
                    it.matchConstraintMaxWidth = (0.7 * getScreenWidth()).toInt()
                }

            listitemReceiverVideoBinding.clReplyView.root.setOnClickListener {
                interactionListener.onReplyClicked(chat)
            }

            // renderReplyView runs only when a reply exists; otherwise the container is just
            // hidden.
            clReplyContainer.setVisibility(chat.reply != null)
            replyLineView.setBackgroundColor(Colors.connectorLine())
            chat.reply?.let { ChatReplyView.renderReplyView(it, listitemReceiverVideoBinding.clReplyView) }

            // bindingAdapterPosition is read when the click happens, not at bind time, so it
            // reflects the row's current position.
            saveFile.setSafeOnClickListener { interactionListener.onSaveClicked(chat, bindingAdapterPosition) }
        }
        itemView.setVisibility(View.VISIBLE)
    }

    /**
     * Does nothing when there is no trainer or no colour for this staffId, leaving parseColor at
     * its default. When a colour exists, it shows the author label and parses the colour's first
     * value. An unparsable string makes Color.parseColor throw, and the catch falls back to a
     * template-dependent colour.
     */
    private fun setStaffView(
        binding: ListitemReceiverVideoBinding,
        chatMessage: UserChatMessage,
        itemView: View,
    ) {
        val trainer = TrainerRepository.trainer
        trainer?.let { sfTrainer ->

            val color = sfTrainer.getChatAuthorColor(chatMessage.isGroupChatMessage,
                chatMessage.staffId ?: "",
                Theme.style == Theme.Style.Dark)
            color?.let { color ->
                applyStaffView(binding, itemView)
                parseColor = try {
                    Color.parseColor(color.first)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.common.rawPrimary
                    else Colors.fg.rawGray.color
                }
            }
        }
    }

    /**
     * Cloning copies the parent's current constraints, so only the time's END link to the message
     * bubble changes when the set is applied back.
     */
    private fun applyStaffView(binding: ListitemReceiverVideoBinding, itemView: View) {
        Visibility(true, binding.tvMessageAuthor)
        val constraintSet = ConstraintSet()
        val parent = binding.tvMessageTime.parent as? ConstraintLayout?
        if (parent != null) {
            constraintSet.clone(parent)
            constraintSet.connect(R.id.tvMessageTime,
                ConstraintSet.END,
                R.id.message,
                ConstraintSet.END)
            constraintSet.applyTo(parent)
        }
    }

    /**
     * Clearing the END constraint lets tvMessageTime fall back to its remaining constraints once
     * the author label is hidden.
     */
    private fun resetNonStaffView(binding: ListitemReceiverVideoBinding, itemView: View) {
        Visibility(false, binding.tvMessageAuthor)
        val constraintSet = ConstraintSet()
        val parent = binding.tvMessageTime.parent as? ConstraintLayout?
        if (parent != null) {
            constraintSet.clone(parent)
            constraintSet.clear(R.id.tvMessageTime, ConstraintSet.END)
            constraintSet.applyTo(parent)
        }
    }

    /**
     * Public and mutable; bind resets it, setStaffView may replace it, and the author label reads
     * it.
     */
    var parseColor: Int = Colors.fg.dark

    /**
     * The local path comes from the identifier plus the message body, using the identifier when
     * body is null. It tries the frame at time 0 first. If that yields null or throws, it falls
     * back to ThumbnailUtils, and only a non-null thumbnail is loaded.
     */
    private fun loadLocalThumbnail(
        binding: ListitemReceiverVideoBinding,
        identifier: String,
        chat: UserChatMessage,
    ) {
        val localPath = ChatUtils.getChatVideoLocalPath(identifier, chat.body ?: identifier)

        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(localPath)
            val frameTime = 0L
            val bitmap = retriever.getFrameAtTime(frameTime)

            if (bitmap != null) {
                binding.ivMessage.loadImage(bitmap)
            } else {
                val thumbnail = ThumbnailUtils.createVideoThumbnail(localPath, 1)
                if (thumbnail != null) {
                    binding.ivMessage.loadImage(thumbnail)
                }
            }
        } catch (e: Exception) {
            val thumbnail = ThumbnailUtils.createVideoThumbnail(localPath, 1)
            if (thumbnail != null) {
                binding.ivMessage.loadImage(thumbnail)
            }
        } finally {
            // Released in finally so the retriever is freed whether the frame succeeded, came back
            // null or threw.
            retriever.release()
        }
    }

    /**
     * While downloading, the icon hides and the ring shows the percent, with null treated as 0.
     * Any other status shows the download icon and hides the ring.
     */
    private fun checkDownloadingStatus(binding: ListitemReceiverVideoBinding, chat: UserChatMessage) {
        if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
            Visibility(false, binding.mcvDownloadIcon)
            // The visibility check skips re-showing a ring that is already visible.
            if (binding.downloadingProgress.visibility != View.VISIBLE) {
                Visibility(true, binding.downloadingProgress)
            }
            binding.downloadingProgress.setProgress(chat.downloadingPercent ?: 0)
        } else {
            Visibility(true, binding.mcvDownloadIcon)
            Visibility(false, binding.downloadingProgress)
        }
    }
}
