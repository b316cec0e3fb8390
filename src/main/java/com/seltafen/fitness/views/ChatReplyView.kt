/*
 * Fills a reply-preview card, the quoted message shown above a chat reply, from a UserChatMessage
 * and a view binding. It first sets the background, sender name, preview text and a 70% width that
 * every message type shares. It then branches on the message type to show an image thumbnail, an
 * attachment icon or neither. Video previews are built in layers: stored image data first, then a
 * frame from the local file when one can be read. The method holds no state between calls, so each
 * call fully restyles whatever binding it is given.
 */
package com.seltafen.fitness.views

import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ListitemReplyViewBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatAttachmentType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.extension.trimSpaceAndEmptyLines
import org.koin.core.KoinComponent

/**
 * Stateless singleton; all rendering happens in renderReplyView.
 */
object ChatReplyView : KoinComponent {

    /**
     * A null binding makes this a no-op; a null chat leaves only the background set and every
     * child view untouched.
     */
    fun renderReplyView(chat: UserChatMessage?, binding: ListitemReplyViewBinding?) {
        binding?.let {
            // Set before the chat check, so the card keeps this background even when chat is null.
            it.root.setCardBackgroundColor(Colors.bg.translucent)
            chat?.let { replyChat ->
                val replyText = replyChat.body?.trimSpaceAndEmptyLines() ?: replyChat.media?.identifier

                // The text comes from the trimmed body, or from the media identifier only when
                // that result is null; some type branches below overwrite it.
                it.tvReplyText.setContent(
                    TextContent(
                        text = replyText,
                        font = Font.body.infoOneLine.font,
                        color = Colors.fg.dark
                    )
                )
                val replyUserName = replyChat.senderName
                // The author view is hidden when the name is null or empty, but its content is
                // still set.
                it.tvReplyAuthor.setVisibility(replyUserName.isNullOrEmpty().not())
                it.tvReplyAuthor.setContent(TextContent(replyUserName, Font.body.infoSmaller.font, Colors.fg.gray))
                // This is the default for every type; only the TEXT branch raises it to two lines.
                it.tvReplyText.maxLines = 1

                // The cast throws ClassCastException unless the card's parent is a
                // ConstraintLayout. A zero width with a percent constraint makes the card 70% of
                // the parent's width, so a 400px parent gives a 280px card.
                val layoutParams = it.root.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = 0.dpToPixels()
                layoutParams.matchConstraintPercentWidth = 0.7f

                when (replyChat.type) {
                    MessageType.TEXT.value -> {
                        it.clReplyImageContainer.setVisibility(false)
                        it.ivReplyAttachmentType.setVisibility(false)
                        it.tvReplyText.maxLines = 2
                    }
                    MessageType.VIDEO.value -> {
                        it.clReplyImageContainer.setVisibility(true)
                        it.ivReplyAttachmentType.setVisibility(false)
                        it.ivReplyImage.configureForDarkPlaceholder()
                        // This replaces the body text set above with a localized video label.
                        it.tvReplyText.setContent(
                            TextContent(
                                keyToString(it.root.context, "videoMedia", R.string.videoMedia),
                                Font.body.info.font,
                                Colors.fg.dark
                            )
                        )

                        val radius = it.root.resources.getDimension(R.dimen.dimen_8)
                        it.ivReplyImage.shapeAppearanceModel = it.ivReplyImage.shapeAppearanceModel.toBuilder()
                                .setAllCornerSizes(radius)
                                .build()

                        // Only an empty, non-null imageData shows the gray placeholder. A null
                        // imageData goes to the else branch and decodes an empty string.
                        if (replyChat.media?.imageData?.isEmpty() == true) {
                            it.ivReplyImage.loadImage(ColorDrawable(Colors.bg.translucentGray))
                        } else {
                            it.ivReplyImage.loadImage(ImageCompressionUtil.decode(replyChat.media?.imageData ?: ""))
                        }

                        // The local path is built from the identifier and the body, or from the
                        // identifier twice when the body is null. A null identifier skips frame
                        // loading and leaves the stored preview in place.
                        val videoPath = replyChat.media?.identifier?.let { media ->
                            ChatUtils.getChatVideoLocalPath(media, replyChat.body ?: media)
                        }

                        // Prefer the first frame of the local video, falling back to a system thumbnail
                        videoPath?.let { path ->
                            val media = MediaMetadataRetriever()
                            // Whatever loads here replaces the preview loaded above, so the stored
                            // image shows only when no frame or thumbnail is found.
                            try {
                                media.setDataSource(path)
                                // Asks for the frame at time zero; a null result means no frame
                                // could be extracted.
                                val bitmap = media.getFrameAtTime(0)
                                if (bitmap != null) {
                                    it.ivReplyImage.loadImage(bitmap)
                                } else {
                                    // A null thumbnail leaves the earlier preview image in place.
                                    ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)?.let { 
                                        bitmapThumbnail ->
                                        it.ivReplyImage.loadImage(bitmapThumbnail)
                                    }
                                }
                            } catch (ignore: Exception) {
                                // Any exception, such as a path the retriever cannot open, falls
                                // back to the system thumbnail for the same path.
                                ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)?.let { 
                                    bitmapThumbnail ->
                                    it.ivReplyImage.loadImage(bitmapThumbnail)
                                }
                            } finally {
                                // The retriever is released on every path, including after an
                                // exception.
                                media.release()
                            }
                        }
                    }
                    // Uses the same styling as video, but shows only the stored image data, with
                    // no file lookup.
                    MessageType.IMAGE.value -> {
                        it.clReplyImageContainer.setVisibility(true)
                        it.ivReplyAttachmentType.setVisibility(false)
                        it.ivReplyImage.configureForDarkPlaceholder()
                        it.tvReplyText.setContent(
                            TextContent(
                                keyToString(it.root.context, "imageMedia", R.string.imageMedia),
                                Font.body.info.font,
                                Colors.fg.dark
                            )
                        )
                        val radius = it.root.resources.getDimension(R.dimen.dimen_8)
                        it.ivReplyImage.shapeAppearanceModel = it.ivReplyImage.shapeAppearanceModel.toBuilder()
                                .setAllCornerSizes(radius)
                                .build()
                        it.ivReplyImage.loadImage(ImageCompressionUtil.decode(replyChat.media?.imageData ?: ""))
                    }
                    MessageType.AUDIO.value -> {
                        it.clReplyImageContainer.setVisibility(false)
                        it.ivReplyAttachmentType.setVisibility(true)
                        it.ivReplyAttachmentType.setImageResource(R.drawable.ic_music_pink)
                        val mediaDuration = replyChat.media?.duration ?: 0
                        // Shows minutes and zero-padded seconds. 125 gives "2:05"; 3725 gives
                        // "62:05", because minutes are never folded into hours. A null duration
                        // gives "0:00".
                        val mediaDurationString = "%01d:%02d".format(mediaDuration / 60, mediaDuration % 60)
                        it.tvReplyText.setContent(
                            TextContent(
                                mediaDurationString,
                                Font.body.info.font,
                                Colors.fg.gray
                            )
                        )
                    }
                    MessageType.ATTACHMENT.value -> {
                        it.clReplyImageContainer.setVisibility(false)
                        it.ivReplyAttachmentType.setVisibility(true)

                        // The icon is chosen from the identifier's extension; a null identifier is
                        // checked as an empty string and falls through to the generic icon.
                        val resourceId = when (ChatUtils.getExtensionType(replyChat.media?.identifier ?: "")) {
                            ChatAttachmentType.PDF -> R.drawable.ic_attachment_pdf
                            ChatAttachmentType.DOCX, ChatAttachmentType.DOC -> R.drawable.ic_attachment_doc
                            ChatAttachmentType.XLSX, ChatAttachmentType.XLS -> R.drawable.ic_attachment_xls
                            ChatAttachmentType.PPTX, ChatAttachmentType.PPT -> R.drawable.ic_attachment_ppt
                            else -> R.drawable.ic_attachment_other
                        }
                        it.ivReplyAttachmentType.setImageResource(resourceId)
                    }
                    else -> {
                        // Unrecognized types show only the text, still limited to one line.
                        it.clReplyImageContainer.setVisibility(false)
                        it.ivReplyAttachmentType.setVisibility(false)
                    }
                }
            }

        }
    }

}
