/*
 * Binds one received text chat message into a recycled list row, styling the date pill, reaction
 * badge, bubble, timestamp, avatar, author label and quoted reply from the theme objects on every
 * bind. bind is the single entry point: it resets shared state, fills the views, then picks a
 * staff or non-staff bubble layout through shouldShowStaffView, applyStaffView and
 * resetNonStaffView. Those helpers swap the bubble drawable and edit the ConstraintLayout
 * constraints of the timestamp. The field parseColor carries the author color from the staff check
 * to the author label set later in bind. Touch handling for deep links, detected links and long
 * presses is wired to the interaction listener on each bind.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemReceiverTextBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.screenWidth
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
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * View holder for incoming text rows; companyId decides which messages are checked for staff
 * styling, and the binding defaults to one bound to the given view.
 */
class ReceivedPagedTextViewHolder(
    val companyId: String, view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemReceiverTextBinding: ListitemReceiverTextBinding =
        ListitemReceiverTextBinding.bind(view)
) :
    RecyclerView.ViewHolder(view) {

    /**
     * Twelve-hour clock pattern with an AM/PM marker, used for the time under the bubble.
     */
    private val timeFormat = "hh:mm a"
    /**
     * Author label color; it starts at the theme dark color, may be replaced with a staff color in
     * shouldShowStaffView, and is read when the sender name is shown.
     */
    var parseColor: Int = Colors.fg.dark

    /**
     * A null message hides the whole row; otherwise every view is rewritten so nothing from a
     * previously bound message survives recycling.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        chat?.let {
            // When shouldShowDate is false the date pill is removed from layout with GONE rather
            // than just hidden.
            if (shouldShowDate) {
                listitemReceiverTextBinding.mcvTopTime.visibility = View.VISIBLE
                listitemReceiverTextBinding.tvMessageDate.setContent(TextContent(
                    ChatUtils.getChatDate(it.date, "dd MMM yyyy"),
                    Appearance.chat.dateFont,
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
                )
                )
            } else listitemReceiverTextBinding.mcvTopTime.visibility = View.GONE

            // Reset before the staff check because the holder is reused and a previous message may
            // have left a staff color here.
            parseColor = Colors.fg.dark
            listitemReceiverTextBinding.apply {
                mcvTopTime.run {
                    setCardBackgroundColor(Colors.bg.offPrimary)
                    setShadow(Shadows.pill)
                    // Height is only known after layout, so the corner radius is set in a posted
                    // block; a 24 px tall pill gets radius 12, giving fully round ends.
                    post {
                        radius = (height / 2).toFloat()
                    }

                    // Set the Border
                    if (Shadows.pill.hasOutline) {
                        // The other branch sets the stroke to 0 so a border from an earlier bind
                        // does not remain.
                        strokeColor = Colors.strokes.prominent
                        strokeWidth = Theme.sepWidth
                    } else strokeWidth = 0
                }

                mcvReactEmojis.run {
                    setCardBackgroundColor(Colors.bg.popup)
                    setShadow(Shadows.small)
                    post {
                        radius = (height / 2).toFloat()
                    }
                    // The reaction badge only appears when the message has a reaction value.
                    setVisibility(it.reactValue != null)
                }

                // Emoji and count are set as two separately styled segments of the same text view.
                tvReactEmojis.setContents(
                    TextContent(it.reactValue, Font.body.info, Colors.fg.dark),
                    TextContent(it.reactCount, Font.body.regular, Colors.fg.dark)
                )

                holderImage.setCardBackgroundColor(Colors.bg.translucent)
                holderImage.strokeWidth = Theme.sepWidth
                holderImage.strokeColor = Colors.strokes.regular

                (tvMessage.background as? GradientDrawable)?.apply {
                    setColor(
                        ColorStateList.valueOf(
                            Colors.bg.offPrimary
                        )
                    )
                }
                with(tvMessage.layoutParams as ConstraintLayout.LayoutParams) {
                    // Caps bubble width at 80% of the screen minus 52 dp; with screenWidth 1080
                    // and dpToPixels(52) returning 156, the cap is 864 - 156 = 708 px.
                    matchConstraintMaxWidth = (screenWidth * 0.8 - dpToPixels(52)).toInt()
                }
                tvMessage.setContent(
                    TextContent(
                        it.body,
                        Appearance.chat.messageFont.font,
                        Colors.fg.primary
                    )
                )
                tvMessage.setLinkTextColor(Colors.fg.primary)
                // Extra spacing in pixels is added to each line while the multiplier stays 1, so
                // line height grows by a fixed amount.
                tvMessage.setLineSpacing(
                    dpToPixels(Appearance.chat.messageFont.lineSpacing).toFloat(),
                    1F
                )
                tvMessageTime.setContent(
                    TextContent(
                        getTimeInFormat(it.date, timeFormat),
                        Appearance.chat.timeFont,
                        if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray
                    )
                )
            }

            // A missing deep link becomes an empty string, which onChatDeepLinkAction treats as
            // blank and hides the action button.
            onChatDeepLinkAction(listitemReceiverTextBinding, it, it.deepLink ?: "")

            // Runs after onChatDeepLinkAction, so the link movement method is installed on
            // tvMessage after the click listeners set there.
            linkifyUrlInChat(listitemReceiverTextBinding, it)

            // Staff styling is only tried when the company is the author and a staff id is
            // present; every other message gets the plain bubble.
            if (it.authorId == companyId && !it.staffId.isNullOrEmpty()) {
                shouldShowStaffView(listitemReceiverTextBinding, it, itemView)
            } else {
                resetNonStaffView(listitemReceiverTextBinding, it, itemView)
            }
            val senderName = it.senderName
            Visibility(it.showImage, listitemReceiverTextBinding.holderImage)
            Visibility(
                !it.senderImage.isNullOrEmpty() || !it.senderImageData.isNullOrEmpty(),
                listitemReceiverTextBinding.ivPic
            )
            // The initials placeholder depends only on senderImage, so with senderImage empty and
            // senderImageData present, both the picture and the initials view get a true
            // condition.
            Visibility(it.senderImage.isNullOrEmpty(), listitemReceiverTextBinding.placeholderInitials)
            // A non-null senderImage wins; senderImageData is decoded and loaded only when
            // senderImage is null and the data is not blank.
            it.senderImage?.let { listitemReceiverTextBinding.ivPic.loadImage(it) }
                ?: it.senderImageData?.takeIf { url -> url.isNotBlank() }?.let {
                    listitemReceiverTextBinding.ivPic.loadImage(ImageCompressionUtil.decode(it))
                }
            listitemReceiverTextBinding.placeholderInitials.setContent(
                TextContent(
                    text = senderName?.initials(3),
                    Font.title.cap10.font,
                    Colors.fg.gray
                )
            )
            // This runs after the staff check: a sender name applies the staff layout again, and a
            // missing name resets to the plain bg_receiver_text bubble, replacing any bordered
            // drawable chosen in shouldShowStaffView.
            senderName?.let {
                listitemReceiverTextBinding.tvMessageAuthor.setContent(
                    TextContent(
                        it,
                        Appearance.chat.nameLabelFont,
                        parseColor
                    )
                )
                applyStaffView(listitemReceiverTextBinding, itemView)
            } ?: run {
                listitemReceiverTextBinding.tvMessageAuthor.text = ""
                resetNonStaffView(listitemReceiverTextBinding, it, itemView)
            }
            // Returning true consumes the long press so no click follows it.
            listitemReceiverTextBinding.root.setOnLongClickListener { _ ->
                interactionListener.onChatLongPress(it)
                true
            }

            // The quoted reply card is capped at 70% of the screen width, e.g. 756 px on a 1080 px
            // screen.
            with(listitemReceiverTextBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams) {
                matchConstraintMaxWidth = (screenWidth * 0.7).toInt()
            }

            listitemReceiverTextBinding.clReplyView.root.setOnClickListener { _ ->
                interactionListener.onReplyClicked(it)
            }

            // Container and reply rendering both key on reply being non-null, so a row without a
            // reply shows no stale quote.
            listitemReceiverTextBinding.clReplyContainer.setVisibility(it.reply != null)

            listitemReceiverTextBinding.replyLineView.setBackgroundColor(Colors.connectorLine())
            it.reply?.let {
                ChatReplyView.renderReplyView(
                    it,
                    listitemReceiverTextBinding.clReplyView
                )
            }

            // Visibility is set back explicitly because an earlier null bind may have left this
            // recycled row GONE.
            itemView.visibility = View.VISIBLE
        } ?: run {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Chooses the bubble style for a staff message from the trainer's author color; when there is
     * no trainer or no color, nothing here changes and the earlier bubble setup stands.
     */
    private fun shouldShowStaffView(
        listitemReceiverTextBinding: ListitemReceiverTextBinding,
        chat: UserChatMessage,
        itemView: View
    ) {

        TrainerRepository.getTrainer()?.let {
            // The dark-theme flag is passed along with the group flag and staff id; first holds
            // the color string and third the border flag.
            val chatAuthorColor =
                it.getChatAuthorColor(
                    chat.isGroupChatMessage, chat.staffId ?: "",
                    Theme.style == Theme.Style.Dark
                )
            if (chatAuthorColor != null) {
                // An unparsable string falls back to the primary color for the Golu template or
                // gray otherwise; a string such as "#FF0000" parses to red.
                parseColor = try {
                    Color.parseColor(chatAuthorColor.first)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.common.rawPrimary else Colors.fg.rawGray.color
                }
                // A white author color is treated as no staff color: parseColor goes back to dark
                // and the plain bubble is used.
                if (parseColor != Color.WHITE) {
                    applyStaffView(listitemReceiverTextBinding, itemView)
                } else {
                    parseColor = Colors.fg.dark
                    resetNonStaffView(listitemReceiverTextBinding, chat, itemView)
                }
                // A null or true third value gives the bordered drawable with a stroke in
                // parseColor and width sepWidth; only an explicit false gives the borderless one.
                if (chatAuthorColor.third != false) {
                    listitemReceiverTextBinding.tvMessage.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_receiver_text_border
                    )
                    (listitemReceiverTextBinding.tvMessage.background as? GradientDrawable)?.apply {
                        setStroke(Theme.sepWidth, ColorStateList.valueOf(parseColor))
                    }
                } else
                    listitemReceiverTextBinding.tvMessage.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_receiver_text_no_border
                    )


                (listitemReceiverTextBinding.tvMessage.background as? GradientDrawable)?.apply {
                    // The fill is set again because the background was just replaced by a newly
                    // loaded drawable.
                    setColor(
                        ColorStateList.valueOf(
                            Colors.bg.offPrimary
                        )
                    )
                }
            }
        }
    }


    /**
     * Staff layout: the bubble is at least 150 dp wide, the author label is shown, and the
     * timestamp's end is tied to the bubble's end.
     */
    private fun applyStaffView(
        listitemReceiverTextBinding: ListitemReceiverTextBinding,
        itemView: View
    ) {
        with(listitemReceiverTextBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams) {
            matchConstraintMinWidth = dpToPixels(150)
        }
        Visibility(true, listitemReceiverTextBinding.tvMessageAuthor)
        // Cloning copies the parent's current constraints so only the timestamp's end connection
        // changes when applied; nothing happens if the parent is not a ConstraintLayout.
        val constraintSet = ConstraintSet()
        val parent = listitemReceiverTextBinding.tvMessageTime.parent
        var actualParent: ConstraintLayout? = null
        if (parent is ConstraintLayout) actualParent = parent
        actualParent?.let {
            constraintSet.clone(it)
            constraintSet.connect(R.id.tvMessageTime, ConstraintSet.END, R.id.tvMessage, ConstraintSet.END)

            // Apply this set on ConstraintLayout
            constraintSet.applyTo(it)
        }
    }

    /**
     * Inverse of applyStaffView, needed because a recycled row may still carry the staff layout:
     * plain background, no minimum width, author label hidden and the timestamp's end constraint
     * removed.
     */
    private fun resetNonStaffView(
        listitemReceiverTextBinding: ListitemReceiverTextBinding,
        chat: UserChatMessage,
        itemView: View
    ) {
        // Non staff view.
        listitemReceiverTextBinding.tvMessage.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.bg_receiver_text
        )

        (listitemReceiverTextBinding.tvMessage.background as? GradientDrawable)?.apply {
            setColor(
                ColorStateList.valueOf(
                    Colors.bg.offPrimary
                )
            )
        }
        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.off_white))

        with(listitemReceiverTextBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams) {
            matchConstraintMinWidth = dpToPixels(0)
        }
        Visibility(false, listitemReceiverTextBinding.tvMessageAuthor)

        // Drop the timestamp's end constraint
        val constraintSet = ConstraintSet()
        val parent = listitemReceiverTextBinding.tvMessageTime.parent
        var actualParent: ConstraintLayout? = null
        if (parent is ConstraintLayout) actualParent = parent
        actualParent?.let {
            constraintSet.clone(it)
            constraintSet.clear(R.id.tvMessageTime, ConstraintSet.END)

            // Apply this set on ConstraintLayout
            constraintSet.applyTo(it)
        }
    }

    private fun linkifyUrlInChat(
        listitemReceiverTextBinding: ListitemReceiverTextBinding,
        chat: UserChatMessage
    ) {
        // Linkify.ALL marks every link type Linkify detects in the message text; the movement
        // method then routes taps on them to the listener instead of default handling.
        BetterLinkMovementMethod.linkify(Linkify.ALL, listitemReceiverTextBinding.tvMessage)
            .setOnLinkClickListener { _, url ->
                interactionListener.onChatDeepLinkAction(url)
                // Returning true tells the movement method the click was handled.
                true
            }.setOnLinkLongClickListener { view: TextView, url: String? ->
                interactionListener.onChatLongPress(chat)
                true
            }
    }

    private fun onChatDeepLinkAction(
        listitemReceiverTextBinding: ListitemReceiverTextBinding,
        chat: UserChatMessage,
        deepLinkUrl: String
    ) {
        // Blank deep links hide the action button and clear the text click listener so a recycled
        // row cannot open an older message's link.
        if (deepLinkUrl.isNotBlank()) {
            Visibility(true, listitemReceiverTextBinding.ibAction)
            listitemReceiverTextBinding.ibAction.setOnClickListener {
                interactionListener.onChatDeepLinkAction(deepLinkUrl)
            }

            // Tapping the message text opens the deep link as well
            listitemReceiverTextBinding.tvMessage.setOnClickListener {
                interactionListener.onChatDeepLinkAction(deepLinkUrl)
            }
        } else {
            Visibility(false, listitemReceiverTextBinding.ibAction)
            listitemReceiverTextBinding.tvMessage.setOnClickListener(null)
        }
        // Set in both branches so a long press on the text always reports this message.
        listitemReceiverTextBinding.tvMessage.setOnLongClickListener {
            interactionListener.onChatLongPress(chat)
            true
        }
    }
}
