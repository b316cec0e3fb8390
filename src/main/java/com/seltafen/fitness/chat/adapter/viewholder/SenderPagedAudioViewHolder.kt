/*
 * Renders one outgoing audio-message row in a paged RecyclerView chat list from a UserChatMessage
 * and the current theme settings. bind styles the date pill, reaction pill, bubble and progress
 * ring, fills in the duration and time, and sends clicks to interactionListener. It then picks the
 * transfer-indicator state: media marked completed goes through checkFileStatus, which falls back
 * to checkDownloadingStatus when no local audio copy exists, while incomplete media goes through
 * checkUploadingStatus. updateSeen is called on its own, apart from bind, to toggle the seen
 * marker.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemSenderAudioAttachmentBinding
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents

/**
 * The binding defaults to binding the given view, so callers can pass only the view and the
 * listener.
 */
class SenderPagedAudioViewHolder(view: View,val interactionListener: ChatPagedAdapter.ChatInteractionListener, private val listitemSenderAudioAttachmentBinding: ListitemSenderAudioAttachmentBinding = ListitemSenderAudioAttachmentBinding.bind(view)) : RecyclerView.ViewHolder(view) {

    /**
     * A 12-hour clock with an AM/PM marker, used only for the message time and not for the date
     * pill.
     */
    private val timeFormat = "hh:mm a"

    /**
     * A null message hides the whole row. Every view is given its visibility explicitly because
     * recycled holders keep state from whatever row they showed before.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {
            // The date pill uses a day-month-year pattern separate from timeFormat, and only the
            // Golu template colours it with the primary colour.
            if(shouldShowDate){
                listitemSenderAudioAttachmentBinding.mcvTopTime.setVisibility(View.VISIBLE)
                setContent(listitemSenderAudioAttachmentBinding.tvMessageDate,
                    TextContent(ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        if(Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
                    ))
            }else {
                listitemSenderAudioAttachmentBinding.mcvTopTime.setVisibility(View.GONE)
            }
            listitemSenderAudioAttachmentBinding.mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
            setShadow(listitemSenderAudioAttachmentBinding.mcvTopTime,Shadows.pill)
            // The height is zero until layout has run, so the radius is set in a posted block.
            // Half the measured height gives fully rounded ends: 48px high gives a radius of 24.
            listitemSenderAudioAttachmentBinding.mcvTopTime.post { listitemSenderAudioAttachmentBinding.mcvTopTime.radius = (listitemSenderAudioAttachmentBinding.mcvTopTime.height/2).toFloat() }
            // The border is drawn only when the pill shadow style asks for an outline. Otherwise
            // the width is set to zero so no stroke is left behind.
            if(Shadows.pill.hasOutline){
                listitemSenderAudioAttachmentBinding.mcvTopTime.strokeColor = Colors.strokes.prominent
                listitemSenderAudioAttachmentBinding.mcvTopTime.strokeWidth = Theme.sepWidth
            }else {
                listitemSenderAudioAttachmentBinding.mcvTopTime.strokeWidth = 0
            }
            listitemSenderAudioAttachmentBinding.mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
            setShadow(listitemSenderAudioAttachmentBinding.mcvReactEmojis,Shadows.small)
            listitemSenderAudioAttachmentBinding.mcvReactEmojis.post { listitemSenderAudioAttachmentBinding.mcvReactEmojis.radius = (listitemSenderAudioAttachmentBinding.mcvReactEmojis.height/2).toFloat() }
            listitemSenderAudioAttachmentBinding.mcvReactEmojis.setVisibility(chat.reactValue != null)

            // The reaction value and count go into one TextView as two differently styled runs.
            // The bubble background is then made transparent with a thin regular stroke, but only
            // if it really is a GradientDrawable, since the safe cast skips any other drawable.
            setContents(listitemSenderAudioAttachmentBinding.tvReactEmojis,TextContent(chat.reactValue,Font.body.info, Colors.fg.dark),TextContent(chat.reactCount,Font.body.regular,Colors.fg.dark))
            (listitemSenderAudioAttachmentBinding.messageView.background as? GradientDrawable)?.apply { color = ColorStateList.valueOf(Color.TRANSPARENT)}
            (listitemSenderAudioAttachmentBinding.messageView.background as? GradientDrawable)?.apply { setStroke(Theme.sepWidth,ColorStateList.valueOf(Colors.strokes.regular))}

            // Giving the start and end the same colour keeps the ring a single flat colour over a
            // transparent track.
            listitemSenderAudioAttachmentBinding.downloadingProgress.setProgressStartColor(Colors.progress())
            listitemSenderAudioAttachmentBinding.downloadingProgress.setProgressEndColor(Colors.progress())
            listitemSenderAudioAttachmentBinding.downloadingProgress.setProgressBackgroundColor(Color.TRANSPARENT)

            // Media not yet completed is still being sent, so only the upload states apply to it.
            // Completed media only needs a check for a local copy or a download.
            if (chat.media?.completed == true) {
                checkFileStatus(listitemSenderAudioAttachmentBinding, chat)
            } else {
                checkUploadingStatus(listitemSenderAudioAttachmentBinding, chat)
            }
            // The duration is read as seconds and shown as minutes:seconds. For example 125 gives
            // 2:05, and missing media or a missing duration shows 0:00.
            val duration = chat.media?.duration ?: 0
            setContent(listitemSenderAudioAttachmentBinding.fileDuration,
                TextContent(String.format("%01d:%02d", duration / 60, duration % 60),
                    Appearance.chat.timeFont,
                    Colors.fg.gray
                ))
            setContent(listitemSenderAudioAttachmentBinding.tvMessageTime,
                TextContent(getTimeInFormat(chat.date, timeFormat),
                    Appearance.chat.timeFont,
                    if(Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
                ))
            // The status icon tint follows the same template rule as the time text, so the two
            // always match.
            listitemSenderAudioAttachmentBinding.ivMessageStatus.setColorFilter(if(Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray)
            // The status icon is shown only while the message has not been sent.
            if (chat.isSent) {
                listitemSenderAudioAttachmentBinding.ivMessageStatus.setVisibility(View.GONE)
            } else {
                listitemSenderAudioAttachmentBinding.ivMessageStatus.setVisibility(View.VISIBLE)
            }
            // The listeners capture this chat, and each bind replaces them so a recycled row never
            // reports an older message.
            listitemSenderAudioAttachmentBinding.messageView.setOnClickListener { interactionListener.onAttachmentClicked(chat) }
            listitemSenderAudioAttachmentBinding.messageView.setOnLongClickListener { interactionListener.onChatLongPress(chat);true }
            // The reply preview is capped at 70% of the screen width, for example 756px on a
            // 1080px-wide screen.
            val param = listitemSenderAudioAttachmentBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams
            param.matchConstraintMaxWidth = (getScreenWidth() * 0.70).toInt()
            listitemSenderAudioAttachmentBinding.clReplyView.root.setOnClickListener { interactionListener.onReplyClicked(chat) }
            // The reply container is shown and the reply is rendered only when a reply exists, so
            // stale reply content never shows.
            listitemSenderAudioAttachmentBinding.clReplyContainer.setVisibility( chat.reply != null)
            listitemSenderAudioAttachmentBinding.replyLineView.setBackgroundColor(Colors.connectorLine())
            if(chat.reply != null) ChatReplyView.renderReplyView(chat.reply, listitemSenderAudioAttachmentBinding.clReplyView)
            // This is needed because this holder may have been hidden earlier by a null item.
            itemView.setVisibility(View.VISIBLE)
        } else {
            itemView.setVisibility(View.GONE)
        }
    }

    /**
     * If the audio is already stored locally, all four transfer indicators are hidden. Otherwise
     * the download state decides what to show.
     */
    private fun checkFileStatus(binding: ListitemSenderAudioAttachmentBinding, chat: UserChatMessage) {
        if(!ChatUtils.isAudioLocalCopyAvailable(chat)){
            checkDownloadingStatus(binding,chat)
        }else {
            binding.ivDownloadIcon.setVisibility(View.GONE)
            binding.ivUploadIcon.setVisibility(View.GONE)
            binding.downloadingProgress.setVisibility(View.GONE)
            binding.uploadingProgress.setVisibility(View.GONE)
        }
    }

    /**
     * While downloading, only the progress ring is shown, filled to downloadingPercent (0 when
     * null). Any other status shows the download icon so the user can start a download.
     */
    private fun checkDownloadingStatus(binding: ListitemSenderAudioAttachmentBinding, chat: UserChatMessage) {
        if (chat.downloadingStatus == DownloadingStatus.DOWNLOADING.value) {
            binding.ivDownloadIcon.setVisibility(View.GONE)
            binding.ivUploadIcon.setVisibility(View.GONE)
            binding.uploadingProgress.setVisibility(View.GONE)
            // The visibility call is made only when the ring is hidden, so a ring already showing
            // is left alone between progress updates.
            if (!binding.downloadingProgress.isVisible) {
                binding.downloadingProgress.setVisibility(View.VISIBLE)
            }
            binding.downloadingProgress.setProgress(chat.downloadingPercent ?: 0)
        } else {
            binding.ivUploadIcon.setVisibility(View.GONE)
            binding.downloadingProgress.setVisibility(View.GONE)
            binding.uploadingProgress.setVisibility(View.GONE)
            binding.ivDownloadIcon.setVisibility(View.VISIBLE)
        }
    }

    /**
     * While uploading at 5% or less (null counts as 0), uploadingProgress is shown in place of the
     * ring. For example 3 shows uploadingProgress and 40 shows the ring at 40. A failed upload
     * shows only the upload icon. Any other status leaves the indicators unchanged.
     */
    private fun checkUploadingStatus(binding: ListitemSenderAudioAttachmentBinding, chat: UserChatMessage) {
        if (chat.downloadingStatus == DownloadingStatus.UPLOADING.value) {
            Visibility(
                false, binding.ivDownloadIcon, binding.ivUploadIcon
            )
            if ((chat.downloadingPercent ?: 0) <= 5) {
                Visibility(
                    false, binding.downloadingProgress
                )
                Visibility(
                    true, binding.uploadingProgress
                )
            } else {
                Visibility(
                    false, binding.uploadingProgress
                )
                if (!binding.downloadingProgress.isVisible) {
                    binding.downloadingProgress.setVisibility(View.VISIBLE)
                }
                binding.downloadingProgress.setProgress(chat.downloadingPercent ?: 0)
            }
        } else if (chat.downloadingStatus == DownloadingStatus.UPLOADING_FAILED.value) {
            Visibility(
                false, binding.downloadingProgress, binding.uploadingProgress, binding.ivDownloadIcon
            )
            Visibility(
                true, binding.ivUploadIcon
            )
        }
    }


    /**
     * Only layoutSeen is touched here, so the seen marker can change without rebinding the whole
     * row.
     */
    fun updateSeen(shouldShow: Boolean) {
        listitemSenderAudioAttachmentBinding.layoutSeen.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
    }


}
