/*
 * Fills a sender-side chat row from one UserChatMessage: an optional date header, a reaction pill,
 * an outlined message bubble, the time, a tinted status icon and an optional reply preview, all
 * styled from the shared theme objects. A null message hides the whole row instead. Long-presses
 * on the bubble and taps on the reply preview are passed to the adapter's ChatInteractionListener.
 * updateSeen toggles the seen indicator on its own, apart from bind.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemSenderUnknownBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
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

class SenderPagedUnknownViewHolder(
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemSenderUnknownBinding: ListitemSenderUnknownBinding = ListitemSenderUnknownBinding.bind(view)
) :
    RecyclerView.ViewHolder(view) {
    /**
     * A 12-hour pattern with an AM/PM marker, so 14:05 shows as "02:05 PM".
     */
    private val timeFormat = "hh:mm a"

    /**
     * Rows are recycled, so the date header, reaction pill and reply container are each set both
     * shown and hidden here, never only one way. The seen indicator is left to updateSeen.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        chat?.let {
            if (shouldShowDate) {
                listitemSenderUnknownBinding.mcvTopTime.setVisibility(View.VISIBLE)
                listitemSenderUnknownBinding.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(it.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        if (Theme.template == ThemeConfig.Template.Golu) Colors.primary
                        else Colors.fg.dark
                    )
                )
            } else {
                listitemSenderUnknownBinding.mcvTopTime.setVisibility(View.GONE)
            }

            listitemSenderUnknownBinding.mcvTopTime.apply {
                setCardBackgroundColor(Colors.bg.offPrimary)
                setShadow(Shadows.pill)
                // The height is still 0 before layout, so the radius is set once the view is
                // measured. Half the height gives round pill ends: 32px tall gives a radius of 16.
                post { radius = (height / 2).toFloat() }

                if (Shadows.pill.hasOutline) {
                    setStrokeColor(Colors.strokes.prominent)
                    setStrokeWidth(Theme.sepWidth)
                } else {
                    // A width of 0 clears a stroke that an earlier bind of this recycled card may
                    // have set.
                    setStrokeWidth(0)
                }
            }

            listitemSenderUnknownBinding.mcvReactEmojis.apply {
                setCardBackgroundColor(Colors.bg.popup)
                setShadow(Shadows.small)
                post { radius = (height / 2).toFloat() }

                // The pill shows only when a reaction value exists. The text below is still set
                // either way.
                setVisibility(it.reactValue != null)
            }

            listitemSenderUnknownBinding.tvReactEmojis.setContents(
                TextContent(
                    it.reactValue,
                    Font.body.info,
                    Colors.fg.dark
                ),
                TextContent(
                    it.reactCount,
                    Font.body.regular,
                    Colors.fg.dark
                )
            )


            // A transparent fill leaves only the stroke from the next step to outline the bubble.
            // If the background is not a GradientDrawable, both steps are skipped.
            listitemSenderUnknownBinding.tvMessage.background.let { background ->
                (background as? GradientDrawable)?.setColor(ColorStateList.valueOf(Color.TRANSPARENT))
            }

            listitemSenderUnknownBinding.tvMessage.background.let { background ->
                (background as? GradientDrawable)?.setStroke(
                    Theme.sepWidth,
                    ColorStateList.valueOf(Colors.strokes.regular)
                )
            }

            (listitemSenderUnknownBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The bubble is capped at 80% of the screen width: 1080px gives 864.
                matchConstraintMaxWidth = (screenWidth * 0.8).toInt()
            }

            listitemSenderUnknownBinding.tvMessageTime.setContent(
                TextContent(
                    getTimeInFormat(it.date, timeFormat),
                    Appearance.chat.timeFont,
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.primary
                    else Colors.fg.gray
                )
            )
            listitemSenderUnknownBinding.ivMessageStatus.setColorFilter(
                if (Theme.template == ThemeConfig.Template.Golu) Colors.primary
                else Colors.fg.gray
            )

            listitemSenderUnknownBinding.tvMessage.setOnLongClickListener { _ ->
                interactionListener.onChatLongPress(it)
                // Returning true consumes the long-press, so no click follows it.
                true
            }

            (listitemSenderUnknownBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The reply preview is capped narrower than the bubble: 1080px × 0.7 gives 756.
                matchConstraintMaxWidth = (screenWidth * 0.7).toInt()
            }

            listitemSenderUnknownBinding.clReplyView.root.setOnClickListener { _ ->
                interactionListener.onReplyClicked(it)
            }

            listitemSenderUnknownBinding.clReplyContainer.setVisibility(it.reply != null)
            listitemSenderUnknownBinding.replyLineView.setBackgroundColor(Colors.connectorLine())
            // The preview is rendered only when a reply exists. Otherwise its container was hidden
            // just above.
            if (it.reply != null) ChatReplyView.renderReplyView(
                it.reply,
                listitemSenderUnknownBinding.clReplyView
            )
            // This restores a row that a previous null bind of the same holder hid.
            super.itemView.setVisibility(View.VISIBLE)
        } ?: run { super.itemView.setVisibility(View.GONE) }
    }

    /**
     * The caller decides which row shows the seen marker. This only flips its visibility.
     */
    fun updateSeen(shouldShow: Boolean) {
        listitemSenderUnknownBinding.layoutSeen.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
    }
}
