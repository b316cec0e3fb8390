/*
 * Binds one outgoing text chat message into a recycler row: an optional date pill, a reaction
 * badge, the message bubble with clickable links, the send time and status icon, and an optional
 * quoted reply. bind accepts a nullable message and hides the whole row when it is null. Otherwise
 * it restyles every view from the theme objects on each call, setting both states of each toggle
 * so a recycled row keeps nothing from its previous message. Sizes that depend on measured views
 * are set in posted runnables that run after layout. Long presses, reply taps and link taps go to
 * interactionListener.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemSenderTextBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * The binding defaults to binding the passed view, so callers only need to supply the view and the
 * listener.
 */
class SenderPagedTextViewHolder(
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemSenderTextBinding: ListitemSenderTextBinding = ListitemSenderTextBinding.bind(
        view
    )
) : RecyclerView.ViewHolder(view) {

    /**
     * Pattern handed to getTimeInFormat for the time shown under the bubble.
     */
    private val timeFormat = "hh:mm a"

    /**
     * shouldShowDate is decided by the caller; this method only shows or hides the date pill and
     * fills it with the date formatted by ChatUtils.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {
            if (shouldShowDate) {
                listitemSenderTextBinding.mcvTopTime.visibility = View.VISIBLE
                listitemSenderTextBinding.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        if (Theme.template == ThemeConfig.Template.Golu) {
                            Colors.primary
                        } else Colors.fg.dark
                    )
                )
            } else {
                listitemSenderTextBinding.mcvTopTime.visibility = View.GONE
            }

            listitemSenderTextBinding.mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
            listitemSenderTextBinding.mcvTopTime.setShadow(Shadows.pill)
            // Height is only known after layout, so the radius is set in a posted runnable; a pill
            // 40 px tall gets radius 20, which rounds the ends fully.
            listitemSenderTextBinding.mcvTopTime.post {
                listitemSenderTextBinding.mcvTopTime.radius =
                    listitemSenderTextBinding.mcvTopTime.height.div(2).toFloat()
            }
            // The stroke width is reset to 0 in the other branch so a recycled card does not keep
            // an outline from an earlier theme state.
            if (Shadows.pill.hasOutline) {
                listitemSenderTextBinding.mcvTopTime.strokeColor = Colors.strokes.prominent
                listitemSenderTextBinding.mcvTopTime.strokeWidth = Theme.sepWidth
            } else {
                listitemSenderTextBinding.mcvTopTime.strokeWidth = 0
            }
            listitemSenderTextBinding.mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
            listitemSenderTextBinding.mcvReactEmojis.setShadow(Shadows.small)
            listitemSenderTextBinding.mcvReactEmojis.post {
                listitemSenderTextBinding.mcvReactEmojis.radius =
                    listitemSenderTextBinding.mcvReactEmojis.height.div(2).toFloat()
            }
            // The badge appears only when a reaction exists, but its text is set either way.
            listitemSenderTextBinding.mcvReactEmojis.setVisibility(chat.reactValue != null)
            listitemSenderTextBinding.tvReactEmojis.setContents(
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
            if (chat.reactValue != null) {
                listitemSenderTextBinding.tvReactEmojis.post {
                    // Both widths are read inside the post so they hold measured values rather
                    // than the zeros seen before layout.
                    val reactWidth = listitemSenderTextBinding.tvReactEmojis.width
                    val messageWidth = listitemSenderTextBinding.tvMessage.width

                    val params =
                        listitemSenderTextBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams

                    // The bubble is widened to at least the badge width: a 120 px badge under an
                    // 80 px message makes the bubble 120 px, while a 60 px badge under a 200 px
                    // message leaves it WRAP_CONTENT.
                    params.width =
                        if (reactWidth < messageWidth) ViewGroup.LayoutParams.WRAP_CONTENT else reactWidth
                    // Ask for a refresh when the message bubble width changed to fit the reactions
                    listitemSenderTextBinding.tvMessage.post {
                        // Compares the width captured before the change with the width after the
                        // next layout; notifyItem runs only on a real change, so an unchanged
                        // width does not trigger another rebind.
                        if (messageWidth != listitemSenderTextBinding.tvMessage.width) {
                            interactionListener.notifyItem(chat)
                        }
                    }
                }
            } else {
                (listitemSenderTextBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams).width =
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
            (listitemSenderTextBinding.tvMessage.background as? GradientDrawable)
                ?.setColor(ColorStateList.valueOf(Color.TRANSPARENT))
            (listitemSenderTextBinding.tvMessage.background as? GradientDrawable)?.setStroke(
                Theme.sepWidth,
                ColorStateList.valueOf(Colors.strokes.regular)
            )
            // Caps the bubble at 80% of the screen, for example 864 px on a 1080 px wide screen;
            // ConstraintLayout applies this cap when the width is MATCH_CONSTRAINT.
            val params =
                listitemSenderTextBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintMaxWidth =
                (screenWidth * 0.8).toInt()

            listitemSenderTextBinding.tvMessage.setContent(
                TextContent(
                    chat.body,
                    Appearance.chat.messageFont.font,
                    Colors.fg.primary
                )
            )
            listitemSenderTextBinding.tvMessage.setLinkTextColor(Colors.fg.primary)
            // Extra spacing is converted from dp to pixels; the multiplier of 1.0 leaves the
            // font's own line height unchanged.
            listitemSenderTextBinding.tvMessage.setLineSpacing(
                dpToPixels(Appearance.chat.messageFont.lineSpacing).toFloat(),
                1.0f
            )

            // The status icon is visible only while the message is not yet marked sent.
            if (chat.isSent) {
                listitemSenderTextBinding.ivMessageStatus.visibility = View.GONE
            } else {
                listitemSenderTextBinding.ivMessageStatus.visibility = View.VISIBLE
            }
            // Runs after the body text is set, because linkify scans the text currently in
            // tvMessage.
            linkifyUrlInChat()

            listitemSenderTextBinding.tvMessageTime.setContent(
                TextContent(
                    chat.date.getTimeInFormat(timeFormat),
                    Appearance.chat.timeFont,
                    if (Theme.template == ThemeConfig.Template.Golu) {
                        Colors.primary
                    } else Colors.fg.gray
                )
            )
            // The status icon is tinted with the same colour rule as the time text.
            listitemSenderTextBinding.ivMessageStatus.setColorFilter( if (Theme.template == ThemeConfig.Template.Golu) {
                Colors.primary
            } else Colors.fg.gray)

            // Returning true consumes the long press, so it is not also handled as a click.
            listitemSenderTextBinding.tvMessage.setOnLongClickListener {
                interactionListener.onChatLongPress(chat)
                return@setOnLongClickListener true
            }

            val layoutParamsReply =
                listitemSenderTextBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams
            // The quoted reply card is capped at 70% of the screen, narrower than the 80% bubble
            // cap; on a 1080 px screen that is 756 px.
            layoutParamsReply.matchConstraintMaxWidth = (screenWidth * 0.7).toInt()

            listitemSenderTextBinding.clReplyView.root.setOnClickListener {
                interactionListener.onReplyClicked(chat)
            }

            listitemSenderTextBinding.clReplyContainer.setVisibility(chat.reply != null)

            listitemSenderTextBinding.replyLineView.setBackgroundColor(Colors.connectorLine())

            // The reply view is filled only when a reply exists; otherwise its container is
            // already hidden.
            if (chat.reply != null) {
                ChatReplyView.renderReplyView(
                    chat.reply!!,
                    listitemSenderTextBinding.clReplyView
                )
            }
            // Set explicitly because a recycled holder may have been hidden by an earlier null
            // bind.
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Toggles the seen indicator independently of bind, so it can be updated without rebinding the
     * whole row.
     */
    fun updateSeen(shouldShow:Boolean){
        listitemSenderTextBinding.layoutSeen.visibility = if(shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Linkify.ALL marks web URLs, email addresses and phone numbers; returning true from the
     * listener marks the click as handled, so the URL goes only to onChatDeepLinkAction.
     */
    private fun linkifyUrlInChat() {
        BetterLinkMovementMethod.linkify(Linkify.ALL, listitemSenderTextBinding.tvMessage)
            .setOnLinkClickListener { _, url ->
                interactionListener.onChatDeepLinkAction(url)
                true
            }
    }
}
