/*
 * Binds a sent video chat message into a RecyclerView row: it sizes and rounds the thumbnail,
 * themes the date pill, reaction chip, time, status icon and bubble border, and forwards taps to
 * the interaction listener. After this shared setup, bind branches on whether the media upload has
 * completed. Completed messages go to checkFileStatus, which either shows a frame read from the
 * local video file with a play icon or hands off to checkDownloadingStatus for download progress.
 * Unfinished uploads go to checkUploadingStatus. updateSeen is called on its own to toggle the
 * seen marker.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemSenderVideoBinding
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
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
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.configureForDarkPlaceholder
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.google.android.material.shape.CornerFamily
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Row holder for videos sent by the current user. The binding defaults to binding the given view,
 * and interactionListener receives every tap, long press, reply tap and save tap from the row.
 */
class SenderPagedVideoViewHolder(
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemSenderVideoBinding: ListitemSenderVideoBinding = ListitemSenderVideoBinding.bind(view)
) : RecyclerView.ViewHolder(view) {

    /**
     * 12-hour clock with an AM/PM marker, used for the time under the bubble.
     */
    private val timeFormat = "hh:mm a"

    /**
     * Computed once, on first access in each holder, so a theme switch after that is not reflected
     * in this holder. It is 0.69 only for the Dark style with the Default template and 0.7
     * otherwise, and it scales the thumbnail's height limit.
     */
    private val multiplier: Double by lazy {
        if (com.seltafen.fitness.theme.Theme.style == com.seltafen.fitness.theme.Theme.Style.Dark
            && com.seltafen.fitness.theme.Theme.template == ThemeConfig.Template.Default
        ) 0.69 else 0.7
    }

    /**
     * A null chat hides the whole row instead of binding it, and a later non-null bind makes it
     * visible again. shouldShowDate decides whether the date pill above the bubble is shown.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {
            if (shouldShowDate) {
                listitemSenderVideoBinding.mcvTopTime.visibility = View.VISIBLE
                // The date is formatted as "dd MMM yyyy"; the Golu template uses the primary color
                // and every other template uses the dark foreground.
                listitemSenderVideoBinding.tvMessageDate.setContent(
                    TextContent(
                        text = ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        color = if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
                    )
                )
            } else {
                listitemSenderVideoBinding.mcvTopTime.visibility = View.GONE
            }
            listitemSenderVideoBinding.mcvTopTime.run {
                setCardBackgroundColor(Colors.bg.offPrimary)
                setShadow(Shadows.pill)
                // Posted so the radius is set after layout, when height is known; half the height
                // gives a pill shape.
                post { radius = (height / 2).toFloat() }
                // The stroke is reset to 0 when the pill shadow has no outline, so a recycled row
                // does not keep an earlier outline.
                if (Shadows.pill.hasOutline) {
                    strokeColor = Colors.strokes.prominent
                    strokeWidth = Theme.sepWidth
                } else
                    strokeWidth = 0
            }

            listitemSenderVideoBinding.mcvReactEmojis.run {
                setCardBackgroundColor(Colors.bg.popup)
                setShadow(Shadows.small)
                post { radius = (height / 2).toFloat() }
                // The reaction chip is shown only when the message has a reactValue.
                setVisibility(chat.reactValue != null)
            }
            listitemSenderVideoBinding.tvReactEmojis.run {
                // The reaction value and its count share one text view, each with its own font.
                setContents(
                    TextContent(
                        text = chat.reactValue,
                        Font.body.info,
                        color = Colors.fg.dark,
                    ),
                    TextContent(
                        text = chat.reactCount,
                        Font.body.regular,
                        color = Colors.fg.dark,
                    )
                )
            }

            // The progress ring always uses the Dark style's progress color, whatever the current
            // style, and has a transparent track.
            listitemSenderVideoBinding.downloadingProgress.setProgressStartColor(Colors.progress(Theme.Style.Dark))
            listitemSenderVideoBinding.downloadingProgress.setProgressEndColor(Colors.progress(Theme.Style.Dark))
            listitemSenderVideoBinding.downloadingProgress.setProgressBackgroundColor(Color.TRANSPARENT)

            // Width and height are both bounded by 70% of the screen width, and an aspect that is
            // missing or not a number becomes 0.64. Example: screenWidth 1000 and aspect 1.5 give
            // maxWidth 700 and maxHeight 0.7·700/(2·2.5) = 98, so the height is 98 and the width
            // is min(147, 700) = 147.
            listitemSenderVideoBinding.ivMessage.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                val maxWidth = screenWidth * 0.7
                val maxHeight =
                    multiplier * maxWidth / (2f * (1f + (chat.media?.aspect?.toFloatOrNull() ?: 0.64f)))
                params.height = min(maxWidth, maxHeight).roundToInt()
                params.width = min(maxHeight * (chat.media?.aspect?.toFloatOrNull() ?: 0.64f), maxWidth).roundToInt()

                // An empty imageData gives a solid black placeholder; otherwise the stored preview
                // data is decoded, with a null value passed on as an empty string.
                if (chat.media?.imageData?.isEmpty() == true)
                    loadImage(
                        ColorDrawable(
                            listitemSenderVideoBinding.root.resources.getColor(
                                R.color.black
                            )
                        )
                    )
                else
                    loadImage(ImageCompressionUtil.decode(chat.media?.imageData ?: ""))
                configureForDarkPlaceholder()
            }

            // Play and save stay hidden until the upload has completed.
            if (chat.media?.completed == true) {
                checkFileStatus(chat)
            } else {
                checkUploadingStatus(chat)
                Visibility(
                    false, listitemSenderVideoBinding.play,
                    listitemSenderVideoBinding.saveFile
                )

            }

            listitemSenderVideoBinding.tvMessageTime.setContent(
                TextContent(
                    text = getTimeInFormat(chat.date, timeFormat),
                    Appearance.chat.timeFont,
                    color = if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
                )
            )
            // The status icon is visible only while the message is not yet sent.
            listitemSenderVideoBinding.ivMessageStatus.visibility = if (chat.isSent) View.GONE else View.VISIBLE
            listitemSenderVideoBinding.ivMessageStatus.setColorFilter(
                if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
            )
            listitemSenderVideoBinding.ivMessage.setOnClickListener {
                interactionListener.onAttachmentClicked(chat)
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            listitemSenderVideoBinding.ivMessage.setOnLongClickListener {
                interactionListener.onChatLongPress(chat)
                true
            }
            val bottomCorner =
                listitemSenderVideoBinding.root.resources.getDimension(R.dimen.dimen_0)
            val topCorner =
                listitemSenderVideoBinding.root.resources.getDimension(R.dimen.dimen_10)

            // The bottom-right corner uses bottomCorner and the other three corners use topCorner.
            listitemSenderVideoBinding.ivMessage.shapeAppearanceModel =
                listitemSenderVideoBinding.ivMessage.shapeAppearanceModel.toBuilder()
                    .setTopRightCorner(CornerFamily.ROUNDED, topCorner)
                    .setTopLeftCorner(CornerFamily.ROUNDED, topCorner)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, topCorner)
                    .setBottomRightCorner(CornerFamily.ROUNDED, bottomCorner)
                    .build()

            (listitemSenderVideoBinding.ivMessage.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                Theme.sepWidth, Theme.sepWidth, Theme.sepWidth, Theme.sepWidth
            )

            // The stroke width and color from the theme are applied only if the drawable is a
            // GradientDrawable; any other drawable keeps its own border.
            listitemSenderVideoBinding.messageBody.background = (ContextCompat.getDrawable(
                listitemSenderVideoBinding.root.context,
                R.drawable.bg_sender_text_border
            ))
            (listitemSenderVideoBinding.messageBody.background as? GradientDrawable)?.setStroke(
                Theme.sepWidth, ColorStateList.valueOf(Colors.strokes.regular)
            )

            (listitemSenderVideoBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth =
                (screenWidth * 0.7).toInt()

            listitemSenderVideoBinding.clReplyView.root.setOnClickListener {
                interactionListener.onReplyClicked(chat)
            }
            // The reply preview is rendered only when a reply exists; otherwise its container is
            // hidden.
            listitemSenderVideoBinding.clReplyContainer.setVisibility(chat.reply != null)
            listitemSenderVideoBinding.replyLineView.setBackgroundColor(Colors.connectorLine())
            if (chat.reply != null)
                ChatReplyView.renderReplyView(chat.reply, listitemSenderVideoBinding.clReplyView)

            // adapterPosition is read when the tap happens, not at bind time, so it reflects the
            // row's current position, or NO_POSITION if the item is gone.
            listitemSenderVideoBinding.saveFile.setSafeOnClickListener {
                interactionListener.onSaveClicked(chat, adapterPosition)
            }

            // Restores visibility in case this recycled holder was hidden for a null item earlier.
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * When a local copy exists, the thumbnail is replaced by a frame from that file, every
     * progress and failure indicator is hidden and play is shown. Otherwise download state decides
     * the indicators. Both paths hide the save button.
     */
    private fun checkFileStatus(chat: UserChatMessage) {
        with(listitemSenderVideoBinding) {
            if (ChatUtils.isVideoLocalCopyAvailable(chat)) {
                // Without a media identifier the local file path cannot be built, so the preview
                // set in bind stays.
                chat.media?.identifier?.let {
                    loadLocalThumbnail(it, chat)
                }
                listitemSenderVideoBinding.mcvDownloadIcon.visibility = View.GONE
                listitemSenderVideoBinding.downloadingProgress.visibility = View.GONE
                listitemSenderVideoBinding.uploadFailed.visibility = View.GONE
                listitemSenderVideoBinding.uploadingProgress.visibility = View.GONE

                Visibility(
                    false, listitemSenderVideoBinding.mcvDownloadIcon,
                    listitemSenderVideoBinding.downloadingProgress,
                    listitemSenderVideoBinding.uploadFailed,
                    listitemSenderVideoBinding.uploadingProgress
                )
                Visibility(true, listitemSenderVideoBinding.play)
                Visibility(false, listitemSenderVideoBinding.saveFile)
            } else {
                checkDownloadingStatus(chat)
                Visibility(false, listitemSenderVideoBinding.play, listitemSenderVideoBinding.saveFile)
            }
        }
    }

    private fun checkDownloadingStatus(chat: UserChatMessage) {
        with(listitemSenderVideoBinding) {

            // While downloading, the ring shows downloadingPercent, with null treated as 0. Any
            // other status shows the download icon instead.
            if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
                Visibility(
                    false,
                    listitemSenderVideoBinding.mcvDownloadIcon,
                    listitemSenderVideoBinding.uploadFailed,
                    listitemSenderVideoBinding.uploadingProgress
                )
                if (listitemSenderVideoBinding.downloadingProgress.visibility != View.VISIBLE)
                    Visibility(true, listitemSenderVideoBinding.downloadingProgress)
                listitemSenderVideoBinding.downloadingProgress.setProgress(
                    chat.downloadingPercent ?: 0
                )
            } else {
                Visibility(
                    false, listitemSenderVideoBinding.uploadFailed,
                    listitemSenderVideoBinding.downloadingProgress,
                    listitemSenderVideoBinding.uploadingProgress
                )
                Visibility(true, listitemSenderVideoBinding.mcvDownloadIcon)
            }
        }

    }

    /**
     * Called only for messages whose upload has not completed. A status other than the three
     * checked here leaves the four indicator views as a previous bind set them; save is always
     * hidden.
     */
    private fun checkUploadingStatus(chat: UserChatMessage) {
        with(listitemSenderVideoBinding) {

            // Check for uploading, upload not started or upload failed status
            if (chat.downloadingStatus == DownloadingStatus.UPLOADING.value) {
                mcvDownloadIcon.visibility = View.GONE
                uploadFailed.visibility = View.GONE

                // At 5 percent or less the separate uploadingProgress view is shown instead of the
                // ring. For example, 3 shows uploadingProgress, while 40 shows the ring set to 40.
                if ((chat.downloadingPercent ?: 0) <= 5) {
                    downloadingProgress.visibility = View.GONE
                    listitemSenderVideoBinding.uploadingProgress.visibility = View.VISIBLE
                } else {
                    listitemSenderVideoBinding.uploadingProgress.visibility = View.GONE
                    if (listitemSenderVideoBinding.downloadingProgress.visibility != View.VISIBLE)
                        listitemSenderVideoBinding.downloadingProgress.visibility = View.VISIBLE
                    listitemSenderVideoBinding.downloadingProgress.setProgress(
                        chat.downloadingPercent ?: 0
                    )
                }
            } else if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING_NOT_STARTED.value) {
                // DOWNLOADING_NOT_STARTED shows both uploadingProgress and the failure marker
                // together.
                listitemSenderVideoBinding.uploadingProgress.visibility = View.VISIBLE
                downloadingProgress.visibility = View.GONE

                listitemSenderVideoBinding.uploadFailed.visibility = View.VISIBLE
                mcvDownloadIcon.visibility = View.GONE
            } else if (chat.downloadingStatus == DownloadingStatus.UPLOADING_FAILED.value) {
                downloadingProgress.visibility = View.GONE
                listitemSenderVideoBinding.uploadingProgress.visibility = View.GONE
                mcvDownloadIcon.visibility = View.GONE
                listitemSenderVideoBinding.uploadFailed.visibility = View.VISIBLE
            }
            Visibility(false, saveFile)
        }

    }

    /**
     * The file path comes from the identifier and the message body, and falls back to the
     * identifier when the body is null. The frame at time 0 is tried first. The retriever is
     * released before that frame is used, and the frame stays usable afterwards.
     */
    private fun loadLocalThumbnail(identifier: String, chat: UserChatMessage) =
        with(listitemSenderVideoBinding) {
            val videoFile = ChatUtils.getChatVideoLocalPath(
                identifier,
                chat.body ?: identifier,
            )
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(videoFile)
            val videoFrame = mediaMetadataRetriever.getFrameAtTime(0L)
            mediaMetadataRetriever.release()
            if (videoFrame != null) {
                listitemSenderVideoBinding.ivMessage.loadImage(videoFrame)
            } else {
                // Fallback when no frame is returned; if this is null too, the preview from bind
                // is left in place.
                ThumbnailUtils.createVideoThumbnail(
                    videoFile,
                    MediaStore.Video.Thumbnails.MINI_KIND
                )?.let {
                    listitemSenderVideoBinding.ivMessage.loadImage(it)
                }
            }
        }

    /**
     * Separate from bind so the seen marker can be toggled on its own.
     */
    fun updateSeen(shouldShow: Boolean) {
        listitemSenderVideoBinding.layoutSeen.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
