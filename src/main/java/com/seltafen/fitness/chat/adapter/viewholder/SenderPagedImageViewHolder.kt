/*
 * Binds one chat message that carries an image into a sent-message row of a paged chat list, and
 * toggles that row's seen marker. `bind` does all the work each time the holder is reused. It
 * styles the date pill and the reaction pill, then sizes the image from the screen width and the
 * media aspect. It loads the image from remote storage or from local and inline data, and it
 * shapes the bubble. Last, it wires clicks to `interactionListener` and renders any reply preview.
 * Every view property is set on each call, so a recycled holder carries nothing over from its
 * previous message.
 */
package com.seltafen.fitness.chat.adapter.viewholder

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.ListitemSenderImageBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.getTimeInFormat
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.glide.GlideApp
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.UploadFileSource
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
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.google.android.material.shape.CornerFamily
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Holds a view binding for the sender image layout, which defaults to binding the passed view, and
 * forwards clicks and long presses to `interactionListener`.
 */
class SenderPagedImageViewHolder(
    view: View,
    val interactionListener: ChatPagedAdapter.ChatInteractionListener,
    private val listitemSenderImageBinding: ListitemSenderImageBinding = ListitemSenderImageBinding.bind(
        view
    )
) : RecyclerView.ViewHolder(view) {

    /**
     * Uses a 12-hour clock with an AM/PM marker for the time under the bubble.
     */
    private val timeFormat = "hh:mm a"
    /**
     * Is computed once per holder, on the first bind, and reused for every later message this
     * holder shows.
     */
    private val multiplier by lazy { calculateMultiplier() }

    fun bind(chat: UserChatMessage?, shouldShowDate: Boolean) {
        if (chat == null) {
            itemView.visibility = View.GONE
            return
        }
        if (shouldShowDate) {
            listitemSenderImageBinding.mcvTopTime.visibility = View.VISIBLE
            listitemSenderImageBinding.tvMessageDate.setContent(
                TextContent(
                    ChatUtils.getChatDate(chat.date, "dd MMM yyyy"),
                    font = Appearance.chat.dateFont,
                    color = if (Theme.template == ThemeConfig.Template.Golu)
                        Colors.primary
                    else
                        Colors.fg.dark
                )
            )
        } else {
            // Must be hidden explicitly, or a recycled holder would keep the previous message's
            // date pill.
            listitemSenderImageBinding.mcvTopTime.visibility = View.GONE
        }
        listitemSenderImageBinding.mcvTopTime.setCardBackgroundColor(Colors.bg.offPrimary)
        listitemSenderImageBinding.mcvTopTime.setShadow(Shadows.pill)
        // Height is only known after layout, so the radius is set in a posted runnable; half the
        // height gives a pill, e.g. 48 px tall gives a 24 px radius.
        listitemSenderImageBinding.mcvTopTime.post {
            listitemSenderImageBinding.mcvTopTime.radius =
                listitemSenderImageBinding.mcvTopTime.height.div(2).toFloat()
        }
        if (Shadows.pill.hasOutline) {
            listitemSenderImageBinding.mcvTopTime.strokeColor = Colors.strokes.prominent
            listitemSenderImageBinding.mcvTopTime.strokeWidth = Theme.sepWidth
        } else {
            // Resets the stroke so a border from an earlier theme state is not left behind.
            listitemSenderImageBinding.mcvTopTime.strokeWidth = 0
        }
        listitemSenderImageBinding.mcvReactEmojis.setCardBackgroundColor(Colors.bg.popup)
        listitemSenderImageBinding.mcvReactEmojis.setShadow(Shadows.small)
        listitemSenderImageBinding.mcvReactEmojis.post {
            listitemSenderImageBinding.mcvReactEmojis.radius =
                listitemSenderImageBinding.mcvReactEmojis.height.div(2).toFloat()
        }
        // The reaction pill shows only when `reactValue` is non-null; the value and count are
        // still written either way.
        listitemSenderImageBinding.mcvReactEmojis.setVisibility(chat.reactValue != null)
        listitemSenderImageBinding.tvReactEmojis.setContents(
            TextContent(
                chat.reactValue,
                spec = Font.body.info,
                color = Colors.fg.dark
            ),
            TextContent(chat.reactCount, spec = Font.body.regular, color = Colors.fg.dark)
        )

        val params =
            listitemSenderImageBinding.ivMessage.layoutParams as ConstraintLayout.LayoutParams
        val maxWidth = screenWidth * 0.7
        // The divisor is 2 × (1 + aspect), with 0.64 used when there is no aspect. For example, a
        // 1000 px screen gives maxWidth 700. With aspect 0.64 and a multiplier of 4, maxHeight =
        // 2800 / 3.28 ≈ 853.7.
        val maxHeight = (maxWidth * multiplier) / 2f.times(1f.plus(chat.media?.aspect?.toFloat() ?: 0.64f))
        // In that example the height is min(700, 853.7) = 700 and the width is min(853.7 × 0.64 ≈
        // 546.3, 700) ≈ 546.
        params.height = minOf(maxWidth, maxHeight).roundToInt()
        params.width = minOf(maxHeight * (chat.media?.aspect?.toFloat() ?: 0.64f), maxWidth)
            .roundToInt()

        // Missing media yields empty strings here, so the calls below always receive non-null
        // values.
        val imageData: String = chat.media?.imageData ?: ""
        val identifier: String = chat.media?.identifier ?: ""
        // `completed` decides the source: true means remote storage, while false or null media
        // means a local file or the inline image data.
        if (chat.media?.completed == true) {
            val uploadSource = UploadFileSource.CHAT
            val baseUrl = chat.media?.baseUrl?: ""
            val firebaseStorageReference =
                ChatUtils.getDownloadStorageRef(
                    identifier,
                    false,
                    uploadSource,
                    baseUrl
                )
            // Clears the old drawable first, so a recycled row does not flash the previous
            // message's image while the new one loads.
            listitemSenderImageBinding.ivMessage.setImageDrawable(null)
            val imageFileName = ChatUtils.getChatImagePath(identifier)
            listitemSenderImageBinding.ivMessage.loadImage(
                LocalStorageFile(
                    imageFileName,
                    firebaseStorageReference
                ), imageData
            ) {
                // Runs after `loadImage` reports back. If the local copy still exists, a second
                // request is submitted with the reference built with `true`, and the local file is
                // then deleted.
                val imageFile = File(imageFileName)
                if (imageFile.exists()) {
                    val path = ChatUtils.getDownloadStorageRef(
                        identifier,
                        true,
                        uploadSource,
                        baseUrl
                    )
                    // Work is launched on the Default dispatcher in a new scope, so it is not
                    // cancelled when this holder is rebound.
                    CoroutineScope(Dispatchers.Default).launch {
                        GlideApp.with(listitemSenderImageBinding.ivMessage)
                            .load(LocalStorageFile(imageFileName, path))
                            .submit()
                        imageFile.delete()
                    }
                }
            }
            // A completed upload shows neither the progress indicator nor the status icon.
            listitemSenderImageBinding.uploadingProgress.visibility = View.GONE
            listitemSenderImageBinding.ivMessageStatus.visibility = View.GONE
        } else {
            val localImageFile = ChatUtils.getChatImagePath(identifier)
            // Prefers the file at the chat image path; if it is absent, the image is decoded from
            // `imageData`.
            if (File(localImageFile).exists()) {
                listitemSenderImageBinding.ivMessage.loadImage(localImageFile)
            } else {
                listitemSenderImageBinding.ivMessage.loadImage(ImageCompressionUtil.decode(imageData))
            }
            // progress is only shown within the first minute after the message was sent
            if (chat.date.time + 60 * 1000L > Date().time)
                listitemSenderImageBinding.uploadingProgress.visibility = View.VISIBLE
            else
                listitemSenderImageBinding.uploadingProgress.visibility = View.GONE

            listitemSenderImageBinding.ivMessageStatus.visibility = View.VISIBLE
        }

        listitemSenderImageBinding.ivMessage.configureForDarkPlaceholder()

        // The status icon and the time use the primary color under the Golu template and gray
        // otherwise, matching the date text above.
        listitemSenderImageBinding.ivMessageStatus.setColorFilter(
            if (Theme.template == ThemeConfig.Template.Golu)
                Colors.primary
            else
                Colors.fg.gray
        )
        listitemSenderImageBinding.tvMessageTime.setContent(
            TextContent(
                text = chat.date.getTimeInFormat(timeFormat),
                font = Appearance.chat.timeFont,
                color = if (Theme.template == ThemeConfig.Template.Golu)
                    Colors.primary
                else
                    Colors.fg.gray
            )
        )
        listitemSenderImageBinding.ivMessage.setOnClickListener {
            interactionListener.onImageClicked(chat)
        }
        listitemSenderImageBinding.ivMessage.setOnLongClickListener {
            interactionListener.onChatLongPress(chat)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        val cornerNone = listitemSenderImageBinding.root.resources.getDimension(R.dimen.dimen_0)
        val commonCorner =
            listitemSenderImageBinding.root.resources.getDimension(R.dimen.dimen_10)
        // Three corners get the 10 dp radius and the bottom-right stays square, giving the sent
        // bubble its tail corner.
        val shapeAppearance = listitemSenderImageBinding.ivMessage.shapeAppearanceModel.toBuilder()
            .setTopRightCorner(CornerFamily.ROUNDED, commonCorner)
            .setTopLeftCorner(CornerFamily.ROUNDED, commonCorner)
            .setBottomLeftCorner(CornerFamily.ROUNDED, commonCorner)
            .setBottomRightCorner(CornerFamily.ROUNDED, cornerNone).build()
        listitemSenderImageBinding.ivMessage.shapeAppearanceModel = shapeAppearance
        val imageParams = listitemSenderImageBinding.ivMessage.layoutParams as ConstraintLayout.LayoutParams
        // The sepWidth margin on every side leaves room for the border drawn by `fakeView` behind
        // the image.
        imageParams.setMargins(Theme.sepWidth, Theme.sepWidth, Theme.sepWidth, Theme.sepWidth)

        // A fresh drawable is set on each bind. The stroke below is applied only if it is a
        // GradientDrawable; otherwise the border keeps its resource styling.
        listitemSenderImageBinding.fakeView.background =
            ContextCompat.getDrawable(listitemSenderImageBinding.root.context, R.drawable.bg_sender_text_border)
        val background: Drawable? = listitemSenderImageBinding.fakeView.background
        val gradientDrawable = background as? GradientDrawable
        gradientDrawable?.setStroke(
            Theme.sepWidth, ColorStateList.valueOf(
                Colors.strokes.regular
            ))

        val layoutParams =
            listitemSenderImageBinding.clReplyView.mcvReplyView.layoutParams as ConstraintLayout.LayoutParams
        // Caps the reply preview at the same 70% of screen width as the image.
        layoutParams.matchConstraintMaxWidth = (screenWidth * 0.7).toInt()
        listitemSenderImageBinding.clReplyView.root.setOnClickListener {
            interactionListener.onReplyClicked(chat)
        }
        listitemSenderImageBinding.clReplyContainer.setVisibility(chat.reply != null)
        listitemSenderImageBinding.replyLineView.setBackgroundColor(Colors.connectorLine())
        // The reply view is rendered only when a reply exists; otherwise its container is hidden
        // and its old content is left in place.
        if (chat.reply != null) ChatReplyView.renderReplyView(
            chat.reply,
            listitemSenderImageBinding.clReplyView
        )

        itemView.visibility = View.VISIBLE
    }

    /**
     * Toggles only the seen marker, so callers can change it without running the full `bind`.
     */
    fun updateSeen(shouldShow: Boolean) {
        listitemSenderImageBinding.layoutSeen.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
