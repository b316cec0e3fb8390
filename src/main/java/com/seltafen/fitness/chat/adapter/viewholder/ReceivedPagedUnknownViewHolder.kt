/*
 * Renders one incoming chat message row in a paged RecyclerView. bind fills the date pill,
 * reaction badge, bubble, timestamp, sender avatar or initials, author label and quoted reply from
 * a UserChatMessage, and hides the row when the message is null. Bubble styling goes through three
 * helpers that share parseColor. setStaffView may tint the author label and border the bubble with
 * a trainer-supplied colour, while applyStaffView and resetNonStaffView show or hide the author
 * label and attach or detach the timestamp's end constraint. Later steps in bind overwrite earlier
 * ones, so the final bubble look depends on call order, and each bind resets state left over from
 * the row's previous message.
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
import com.seltafen.fitness.databinding.ListitemReceiverUnknownBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.views.ChatReplyView
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/**
 * The binding defaults to binding the passed view, so callers normally pass only the view.
 * companyId is compared with each message's authorId to decide whether staff styling may apply.
 */
class ReceivedPagedUnknownViewHolder(
    val companyId: String,
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemReceiverUnknownBinding: ListitemReceiverUnknownBinding = ListitemReceiverUnknownBinding.bind(view),
) : RecyclerView.ViewHolder(view) {
    /**
     * In the usual date-pattern letters, hh is a 12-hour hour field and a is the AM/PM marker.
     */
    private val timeFormat: String = "hh:mm a"
    /**
     * Colour of the author label, read when bind sets tvMessageAuthor. setStaffView may replace it
     * with the trainer-supplied colour, so bind resets it before styling to keep a recycled row
     * from inheriting the previous message's colour.
     */
    var parseColor: Int = Colors.fg.dark

    fun bind(
        chat: UserChatMessage?,
        shouldShowDate: Boolean,
    ) {
        // A null item hides the whole row instead of showing stale content.
        if (chat != null) {
            // The caller decides whether this row starts a date group. Otherwise the pill is GONE,
            // so it takes no space.
            if (shouldShowDate) {
                listitemReceiverUnknownBinding.mcvTopTime.visibility = View.VISIBLE
                listitemReceiverUnknownBinding.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(
                            chat.date,
                            "dd MMM yyyy",
                        ),

                        Appearance.chat.dateFont,
                        if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark,
                    ),
                )
            } else {
                listitemReceiverUnknownBinding.mcvTopTime.visibility = View.GONE
            }

            parseColor = Colors.fg.dark

            with(listitemReceiverUnknownBinding) {
                mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
                mcvTopTime.setShadow(Shadows.pill)

                // The height is only known after layout, so the radius is set in a posted
                // runnable. Half the height gives fully rounded ends; for example, a 60px tall
                // pill gets radius 30.
                mcvTopTime.post {
                    mcvTopTime.radius = (mcvTopTime.height / 2).toFloat()
                }

                // The border follows the pill shadow style: an outlined style gets a
                // separator-width stroke, and any other style gets none, so an old stroke doesn't
                // linger on recycled rows.
                if (Shadows.pill.hasOutline) {
                    mcvTopTime.setStrokeColor(Colors.strokes.prominent)
                    mcvTopTime.strokeWidth = Theme.sepWidth
                } else {
                    mcvTopTime.strokeWidth = 0
                }
            }

            with(listitemReceiverUnknownBinding) {
                mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
                mcvReactEmojis.setShadow(Shadows.small)
                mcvReactEmojis.post { mcvReactEmojis.radius = (mcvReactEmojis.height / 2).toFloat() }
                // The badge is visible only when reactValue is non-null, though both texts are set
                // either way.
                mcvReactEmojis.setVisibility(chat.reactValue != null)
                tvReactEmojis.setContents(
                    TextContent(chat.reactValue, Font.body.info, Colors.fg.dark),
                    TextContent(chat.reactCount, Font.body.regular, Colors.fg.dark),
                )
            }

            listitemReceiverUnknownBinding.holderImage.setCardBackgroundColor(Colors.bg.translucent)
            listitemReceiverUnknownBinding.holderImage.strokeWidth = Theme.sepWidth
            listitemReceiverUnknownBinding.holderImage.setStrokeColor(Colors.strokes.regular)

            (listitemReceiverUnknownBinding.tvMessage.background as? GradientDrawable)?.setColor(
                ColorStateList.valueOf(Colors.bg.offPrimary),
            )
            val lp: ConstraintLayout.LayoutParams =
                listitemReceiverUnknownBinding.tvMessage.layoutParams as ConstraintLayout.LayoutParams
            // The bubble may use 80% of the screen width minus 52dp. For example, with a 1080px
            // screen at density 3: 864 - 156 = 708px.
            lp.matchConstraintMaxWidth = 0.8.times(screenWidth).minus(52.dpToPixels()).toInt()

            listitemReceiverUnknownBinding.tvMessageTime.setContent(
                TextContent(
                    getTimeInFormat(chat.date, timeFormat),
                    Appearance.chat.timeFont,
                    if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray,
                ),
            )

            // Staff styling is tried only when the message comes from companyId and carries a
            // non-empty staffId. Every other case gets the plain bubble.
            if (chat.authorId == companyId) {
                if (chat.staffId.isNullOrEmpty()) {
                    resetNonStaffView(
                        listitemReceiverUnknownBinding,
                        itemView,
                    )
                } else {
                    setStaffView(
                        listitemReceiverUnknownBinding,
                        chat,
                        itemView,
                    )
                }
            } else {
                resetNonStaffView(
                    listitemReceiverUnknownBinding,
                    itemView,
                )
            }
            val authorName: String? = chat.senderName

            // ivPic shows when either a URL or inline image data exists. The initials placeholder
            // depends on senderImage alone.
            Visibility(chat.showImage, listitemReceiverUnknownBinding.holderImage)
            Visibility(
                !chat.senderImage.isNullOrEmpty() || !chat.senderImageData.isNullOrEmpty(),
                listitemReceiverUnknownBinding.ivPic,
            )
            Visibility(
                chat.senderImage.isNullOrEmpty(),
                listitemReceiverUnknownBinding.placeholderInitials,
            )

            // A URL is preferred over inline data. Inline data is decoded through
            // ImageCompressionUtil and loaded only when it isn't blank.
            if (chat.senderImage !=
                null
            ) {
                listitemReceiverUnknownBinding.ivPic.loadImage(
                    chat.senderImage!!,
                )
            } else if (chat.senderImageData != null && !chat.senderImageData.isNullOrBlank()) {
                listitemReceiverUnknownBinding.ivPic.loadImage(
                    ImageCompressionUtil.decode(chat.senderImageData.orEmpty()),
                )
            }

            // The initials are set even when the placeholder is hidden. A null name yields null
            // text.
            listitemReceiverUnknownBinding.placeholderInitials.setContent(
                TextContent(
                    authorName?.initials(3),
                    Font.title.cap10.font,
                    Colors.fg.gray,
                ),
            )

            // This runs after the staff styling above. A name shows the label in parseColor and
            // pins the time to the bubble's end. No name resets to the plain bubble, which
            // discards any staff border that setStaffView applied.
            if (authorName != null) {
                listitemReceiverUnknownBinding.tvMessageAuthor.setContent(
                    TextContent(
                        authorName,
                        Appearance.chat.nameLabelFont,
                        parseColor,
                    ),
                )
                applyStaffView(
                    listitemReceiverUnknownBinding,
                    itemView,
                )
            } else {
                listitemReceiverUnknownBinding.tvMessageAuthor.text = ""
                resetNonStaffView(
                    listitemReceiverUnknownBinding,
                    itemView,
                )
            }

            // Returning true consumes the long press so it isn't treated as unhandled.
            listitemReceiverUnknownBinding.root.setOnLongClickListener {
                interactionListener.onChatLongPress(
                    chat,
                )
                true
            }

            val dlp: ConstraintLayout.LayoutParams =
                listitemReceiverUnknownBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams
            // A quoted reply may use 70% of the screen width; for example, 756px on a 1080px
            // screen.
            dlp.matchConstraintMaxWidth = 0.7.times(screenWidth).toInt()

            listitemReceiverUnknownBinding.clReplyView.root.setOnClickListener {
                interactionListener.onReplyClicked(
                    chat,
                )
            }
            // The container and its content are shown and rendered only when the message quotes
            // another one.
            listitemReceiverUnknownBinding.clReplyContainer.setVisibility(chat.reply != null)
            listitemReceiverUnknownBinding.replyLineView.setBackgroundColor(Colors.connectorLine())
            if (chat.reply != null) {
                ChatReplyView.renderReplyView(
                    chat.reply,
                    listitemReceiverUnknownBinding.clReplyView,
                )
            }

            // Set explicitly because a recycled holder may still be GONE from an earlier null
            // bind.
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Asks the current trainer for the staff author colour. Nothing changes if there is no trainer
     * or no colour result, so parseColor stays dark and the bubble keeps the fill bind gave it.
     * Otherwise it parses the colour into parseColor. A white result resets to the plain bubble;
     * any other colour installs a bordered or borderless receiver background, then refills it with
     * offPrimary.
     */
    private fun setStaffView(
        binding: ListitemReceiverUnknownBinding,
        chat: UserChatMessage,
        itemView: View,
    ) {
        TrainerRepository
            .getTrainer()
            ?.also { trainer ->
                trainer
                    .getChatAuthorColor(
                        chat.isGroupChatMessage,
                        chat.staffId.orEmpty(),
                        Theme.style == Theme.Style.Dark,
                    )?.also { outcome ->
                        applyStaffView(
                            binding,
                            itemView,
                        )
                        // Color.parseColor throws on strings it can't read. In that case the
                        // colour falls back to the raw primary colour under the Golu template, or
                        // to raw gray under any other template.
                        parseColor =
                            try {
                                Color.parseColor(outcome.first)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                if (Theme.template ==
                                    ThemeConfig.Template.Golu
                                ) {
                                    Colors.common.rawPrimary
                                } else {
                                    Colors.fg.rawGray.color
                                }
                            }

                        // White author colour falls back to the regular, non-staff bubble
                        if (parseColor != Color.WHITE) {
                            // Only an explicit false counts as default. A true or null third value
                            // gives the bordered background, stroked at separator width in the
                            // author colour.
                            val isDefault = outcome.third == false

                            if (!isDefault) {
                                binding.tvMessage.background =
                                    ContextCompat.getDrawable(
                                        itemView.context,
                                        R.drawable.bg_receiver_text_border,
                                    )
                                (binding.tvMessage.background as? GradientDrawable)?.setStroke(
                                    Theme.sepWidth,
                                    ColorStateList.valueOf(parseColor),
                                )
                            } else {
                                binding.tvMessage.background =
                                    ContextCompat.getDrawable(
                                        itemView.context,
                                        R.drawable.bg_receiver_text_no_border,
                                    )
                            }
                            (binding.tvMessage.background as? GradientDrawable)?.setColor(
                                ColorStateList.valueOf(
                                    Colors.bg.offPrimary,
                                ),
                            )
                        } else {
                            // White is dropped in favour of the dark label colour, and the bubble
                            // reverts to the plain background.
                            parseColor = Colors.fg.dark
                            resetNonStaffView(
                                binding,
                                itemView,
                            )
                        }
                    }
            }
    }

    /**
     * Shows the author label and connects the time's END to the message's END by cloning the
     * parent's constraints, editing them and applying them back. It does nothing to the
     * constraints if the time's parent isn't a ConstraintLayout.
     */
    private fun applyStaffView(
        binding: ListitemReceiverUnknownBinding,
        itemView: View,
    ) {
        Visibility(true, binding.tvMessageAuthor)

        val set = ConstraintSet()
        (binding.tvMessageTime.parent as? ConstraintLayout)
            ?.also { constraintLayout ->
                set.clone(
                    constraintLayout,
                )
                set.connect(
                    R.id.tvMessageTime,
                    ConstraintSet.END,
                    R.id.tvMessage,
                    ConstraintSet.END,
                )
                set.applyTo(constraintLayout)
            }
    }

    /**
     * Undoes the staff look: it restores the plain receiver background with offPrimary fill, hides
     * the author label and clears the time's END constraint. bind may call it after setStaffView,
     * and applyStaffView can re-show the label afterwards when a sender name exists.
     */
    private fun resetNonStaffView(
        binding: ListitemReceiverUnknownBinding,
        itemView: View,
    ) {
        binding.tvMessage.background =
            ContextCompat.getDrawable(
                itemView.context,
                R.drawable.bg_receiver_text,
            )
        (binding.tvMessage.background as? GradientDrawable)?.setColor(
            ColorStateList.valueOf(
                Colors.bg.offPrimary,
            ),
        )
        Visibility(
            false,
            binding.tvMessageAuthor,
        )
        val set = ConstraintSet()
        (binding.tvMessageTime.parent as? ConstraintLayout)
            ?.also { constraintLayout ->
                set.clone(
                    constraintLayout,
                )
                set.clear(
                    R.id.tvMessageTime,
                    ConstraintSet.END,
                )
                set.applyTo(
                    constraintLayout,
                )
            }
    }
}
