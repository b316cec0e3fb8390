/*
 * Binds a received chat image message into a paged chat list row: the optional date header, the
 * reaction pill, the image sized from the media aspect ratio, the sender avatar and name, the time
 * label and the reply preview. bind is the single entry point and runs top to bottom on every
 * (re)bind; the private staff helpers rewrite the time label's end constraint and show or hide the
 * author label. parseColor is shared between bind and setStaffView, so it is reset before the
 * staff branch runs and read afterwards for the author label.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemReceiverImageBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.glide.GlideApp
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.UploadFileSource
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
import com.seltafen.fitness.views.configureForDarkPlaceholder
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.shape.CornerFamily
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

class ReceivedPagedImageViewHolder(
    val companyId: String,
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemReceiverImageBinding: ListitemReceiverImageBinding = ListitemReceiverImageBinding.bind(
        view
    )
) : RecyclerView.ViewHolder(view) {

    /**
     * Always 1.0, so the height formula below is unscaled.
     */
    private val multiplier by lazy {
        1.0
    }

    /**
     * Author label colour; defaults to the dark foreground and may be replaced by a per-staff
     * colour in setStaffView.
     */
    var parseColor: Int = Colors.fg.dark


    /**
     * A null chat hides the whole row instead of binding it. Every view state is set on both
     * branches of each condition, so a recycled holder does not keep the previous message's state.
     */
    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat != null) {
            if (shouldShowDate) {
                listitemReceiverImageBinding.mcvTopTime.visibility = View.VISIBLE
                listitemReceiverImageBinding.tvMessageDate.setContent(
                    TextContent(
                        ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                        Appearance.chat.dateFont,
                        when (Theme.template) {
                            ThemeConfig.Template.Golu -> Colors.primary
                            else -> Colors.fg.dark
                        }
                    )
                )
            } else {
                listitemReceiverImageBinding.mcvTopTime.visibility = View.GONE
            }

            // Reset on every bind so a staff colour from a previously bound message does not carry
            // over to this one.
            parseColor = Colors.fg.dark

            with(listitemReceiverImageBinding) {
                mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
                mcvTopTime.setShadow(Shadows.pill)
                // Height is only known after layout, so the radius is set in a posted block; half
                // the height gives a pill, e.g. a 40 px tall card gets a 20 px radius.
                mcvTopTime.post {
                    mcvTopTime.radius = (mcvTopTime.height / 2).toFloat()
                }

                // Only outlined pill shadows get a stroke; otherwise the width is forced to 0 so a
                // recycled card does not keep an old border.
                if ((Shadows.pill.hasOutline)) {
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
                mcvReactEmojis.setVisibility(chat.reactValue != null)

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

                holderImage.setCardBackgroundColor(Colors.bg.translucent)
                holderImage.strokeWidth = Theme.sepWidth
                holderImage.setStrokeColor(Colors.strokes.regular)

                downloadingProgress.setProgressStartColor(Colors.progress())
                downloadingProgress.setProgressEndColor(Colors.progress())
                downloadingProgress.progressBackgroundColor = Color.TRANSPARENT

                (ivMessage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Size the image from the media aspect ratio, capped at 70% of the screen width
                    val maxSize = 0.7 * screenWidth
                    // maxSize divided by 2·(1+aspect), with 0.68 when no aspect is known. With a
                    // 1080 px screen, maxSize is 756 and the default gives height 225 and width
                    // 153; an aspect of 2 gives height 126 and width 252.
                    val height = multiplier * maxSize / (2 * (1 + (chat.media?.aspect?.toFloat()
                        ?: 0.68f)))

                    // For a positive aspect the formula stays below maxSize/2, so the caps only
                    // matter for unusual aspect values.
                    this.height = height.coerceAtMost(maxSize).roundToInt()

                    this.width = (height * (chat.media?.aspect?.toFloat()
                        ?: 0.68f)).coerceAtMost(maxSize).roundToInt()

                    // chat.media must be non-null here; the !! throws otherwise. Completed uploads
                    // load the remote file, and others only show the inline preview.
                    if (chat.media!!.completed) {
                        val storageReference = ChatUtils.getDownloadStorageRef(
                            chat.media!!.identifier,
                            false,
                            UploadFileSource.CHAT,
                            chat.media?.baseUrl ?: ""
                        )
                        // While the full image loads, the progress ring is shown and the download
                        // icon hidden until a listener callback settles the state.
                        Visibility(false, mcvDownloadIcon)
                        Visibility(true, downloadingProgress)

                        // The decoded inline imageData is loaded as a thumbnail, so a
                        // low-resolution preview shows while the full bitmap from the storage
                        // reference loads.
                        GlideApp.with(ivMessage).asBitmap().load(storageReference)
                            .thumbnail(
                                GlideApp.with(ivMessage).asBitmap()
                                    .load(ImageCompressionUtil.decode(chat.media!!.imageData))
                            )
                            .addListener(object : RequestListener<Bitmap> {
                                // On failure the ring is hidden and the download icon shown so the
                                // user can retry through ivDownloadIcon. Returning false lets
                                // Glide continue its normal failure handling.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    Visibility(false, downloadingProgress)
                                    Visibility(true, mcvDownloadIcon)
                                    e?.printStackTrace()
                                    return false
                                }

                                // Both indicators are hidden once the full bitmap arrives;
                                // returning false lets Glide set the bitmap into ivMessage itself.
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    model: Any,
                                    target: Target<Bitmap>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    Visibility(false, downloadingProgress)
                                    Visibility(false, mcvDownloadIcon)
                                    return false
                                }


                            })
                            .into(ivMessage)
                    } else {
                        // The media is not completed, so only the inline preview is shown, with
                        // both the download icon and the progress ring visible.
                        ivMessage.loadImage(
                            ImageCompressionUtil.decode(
                                chat.media!!.imageData
                            )
                        )
                        Visibility(true, mcvDownloadIcon)
                        Visibility(true, downloadingProgress)
                    }
                }

                ivMessage.configureForDarkPlaceholder()

                tvMessageTime.setContent(
                    TextContent(
                        chat.date.getTimeInFormat("hh:mm a"),
                        Appearance.chat.timeFont,
                        when (Theme.template) {
                            ThemeConfig.Template.Golu -> Colors.primary
                            else -> Colors.fg.gray
                        }
                    )
                )

                // The click listeners capture this bind's chat, so rebinding replaces them with
                // ones for the new message.
                ivMessage.setOnClickListener {
                    interactionListener.onImageClicked(chat)
                }

                ivMessage.setOnLongClickListener {
                    interactionListener.onChatLongPress(chat)
                    return@setOnLongClickListener true
                }

                ivDownloadIcon.setOnClickListener {
                    // bindingAdapterPosition is read when the click happens, not at bind time, so
                    // it reflects the holder's current position.
                    interactionListener.onImageRetryClicked(chat, bindingAdapterPosition)
                }

                // Three corners get the 10-dimension radius and the bottom-left stays square.
                val pxNoCorner = root.resources.getDimension(R.dimen.dimen_0)
                val pxRoundedCorner = root.resources.getDimension(R.dimen.dimen_10)
                val shapeAppearanceModel = ivMessage.shapeAppearanceModel
                    .toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, pxRoundedCorner)
                    .setTopRightCorner(CornerFamily.ROUNDED, pxRoundedCorner)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, pxNoCorner)
                    .setBottomRightCorner(CornerFamily.ROUNDED, pxRoundedCorner)
                    .build()
                ivMessage.shapeAppearanceModel = shapeAppearanceModel

                (ivMessage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Insets the image on every side by the separator width, the same width as
                    // holderImage's stroke.
                    setMargins(
                        Theme.sepWidth,
                        Theme.sepWidth,
                        Theme.sepWidth,
                        Theme.sepWidth
                    )
                }

                // The stroke is recoloured only when the drawable really is a GradientDrawable;
                // otherwise the as? yields null and the drawable keeps its own stroke.
                fakeView.background = ContextCompat.getDrawable(
                    root.context,
                    R.drawable.bg_receiver_text_border
                )
                (fakeView.background as? GradientDrawable)?.setStroke(
                    Theme.sepWidth,
                    ColorStateList.valueOf(Colors.strokes.regular)
                )

                // Only messages authored by companyId that carry a staffId take the staff path.
                // This only sets parseColor and the constraints early, because the name block
                // below runs applyStaffView or resetNonStaffView again and decides the final
                // state.
                if (chat.authorId == companyId) {
                    if (!chat.staffId.isNullOrEmpty()) {
                        setStaffView(chat, itemView)
                    } else {
                        resetNonStaffView(itemView)
                    }
                } else {
                    resetNonStaffView(itemView)
                }

                val name = chat.senderName
                with(ivPic) {
                    // holderImage visibility follows chat.showImage, independent of which avatar
                    // source exists.
                    Visibility(chat.showImage, holderImage)

                    // Show the profile image when one is available
                    Visibility(
                        ((chat.senderImage.isNullOrEmpty().not()) || (chat.senderImageData.isNullOrEmpty()
                            .not())), ivPic
                    )

                    // The initials placeholder depends only on senderImage, so it is also visible
                    // when only senderImageData is present.
                    Visibility(chat.senderImage.isNullOrEmpty(), placeholderInitials)

                    // A senderImage URL takes precedence over the encoded senderImageData, and
                    // blank data is skipped.
                    val senderImage = chat.senderImage
                    if (senderImage != null) loadImage(senderImage)
                    else chat.senderImageData?.takeUnless { it.isBlank() }?.let {
                        loadImage(ImageCompressionUtil.decode(it))
                    }

                }

                placeholderInitials.setContent(
                    TextContent(
                        name?.initials(3),
                        Font.title.cap10.font,
                        Colors.fg.gray
                    )
                )

                // A non-null name shows the author label in parseColor and pins the time to
                // fakeView's end. A null name clears the label and removes that constraint.
                name?.let {
                    tvMessageAuthor.setContent(
                        TextContent(
                            it,
                            Appearance.chat.nameLabelFont,
                            parseColor
                        )
                    )
                    applyStaffView(itemView)
                } ?: run {
                    tvMessageAuthor.text = ""
                    resetNonStaffView(itemView)
                }

                root.setOnLongClickListener {
                    interactionListener.onChatLongPress(chat)
                    return@setOnLongClickListener true
                }

                with(clReplyView) {
                    val params = mcvReplyView.layoutParams as ConstraintLayout.LayoutParams
                    // Caps the reply card at 70% of the screen width, the same limit used for the
                    // image.
                    params.matchConstraintMaxWidth = (0.7 * screenWidth).toInt()

                    clReplyView.root.setOnClickListener {
                        interactionListener.onReplyClicked(chat)
                    }
                }

                // The container is hidden when there is no reply, and the reply view is only
                // rendered when one exists.
                clReplyContainer.setVisibility(chat.reply != null)
                if (chat.reply != null) {
                    ChatReplyView.renderReplyView(chat.reply, clReplyView)
                }
                // Set explicitly because a recycled holder may have been hidden by an earlier null
                // bind.
                itemView.visibility = View.VISIBLE
            }

        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Does nothing when no trainer is returned or no colour is found for the staffId. An empty
     * string stands in for a missing staffId.
     */
    private fun ListitemReceiverImageBinding.setStaffView(chat: UserChatMessage, itemView: View) {
        TrainerRepository.getTrainer()?.let {
            val color = it.getChatAuthorColor(
                chat.isGroupChatMessage,
                chat.staffId ?: "",
                Theme.style == Theme.Style.Dark
            )

            color?.let {
                // The author layout is applied before the colour is parsed, so it takes effect
                // even if parsing falls back.
                applyStaffView(itemView)
                try {
                    try {
                        // The first value of the returned colour is parsed as a colour string. An
                        // unparsable value falls back to the raw primary colour for the Golu
                        // template and to raw gray otherwise.
                        parseColor =
                            Color.parseColor(it.first)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        parseColor = when (Theme.template) {
                            ThemeConfig.Template.Golu -> Colors.common.rawPrimary
                            else -> Colors.fg.rawGray.color
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }


    }

    /**
     * Clones the current constraints of the time label's parent, ends the label at fakeView's end,
     * and applies them back. Nothing happens if the parent is not a ConstraintLayout.
     */
    private fun ListitemReceiverImageBinding.applyStaffView(itemView: View) {
        Visibility(true, tvMessageAuthor)
        val set = ConstraintSet()
        val layout = tvMessageTime.parent as? ConstraintLayout
        layout?.let {
            set.clone(it)
            set.connect(R.id.tvMessageTime, ConstraintSet.END, R.id.fakeView, ConstraintSet.END)
            set.applyTo(it)
        }

    }

    /**
     * Hides the author label and clears only the end constraint of the time label, leaving its
     * other constraints as they were.
     */
    private fun ListitemReceiverImageBinding.resetNonStaffView(itemView: View) {
        Visibility(false, tvMessageAuthor)

        // Apply constraint again
        val set = ConstraintSet()
        val layout = tvMessageTime.parent as? ConstraintLayout
        layout?.let {
            set.clone(it)
            set.clear(R.id.tvMessageTime, ConstraintSet.END)
            set.applyTo(it)
        }
    }
}
