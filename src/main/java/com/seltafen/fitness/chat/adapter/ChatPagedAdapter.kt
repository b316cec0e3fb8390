/*
 * Displays paged chat messages, newest first, in twelve row kinds: each message type has a sender
 * row for the user's own messages and a receiver row for everyone else's. The view type is the
 * message type's enum position, plus RECEIVED for other authors. That number indexes LAYOUTS to
 * pick the layout, and onCreateViewHolder maps the same number to a holder class. Binding passes
 * each holder the message and whether it starts a new day. A Boolean payload updates only the seen
 * marker.
 */
package com.seltafen.fitness.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedAttachmentViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedAudioViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedImageViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedTextViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedUnknownViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.ReceivedPagedVideoViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedAttachmentViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedAudioViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedImageViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedTextViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedUnknownViewHolder
import com.seltafen.fitness.chat.adapter.viewholder.SenderPagedVideoViewHolder
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.repository.db.entities.UserChatMessage
import java.util.Calendar
import java.util.Date

/**
 * The chat's messages, newest first; the user's own messages use the sender rows, everyone
 * else's the receiver rows, one row kind per message type.
 */
class ChatPagedAdapter(
    diffCallback: DiffUtil.ItemCallback<UserChatMessage>,
    private val companyId: String,
    private val userId: String,
    private val interactionListener: ChatInteractionListener
) : PagingDataAdapter<UserChatMessage, RecyclerView.ViewHolder>(diffCallback) {

    interface ChatInteractionListener {
        fun onImageClicked(userChatMessage: UserChatMessage)
        fun onImageRetryClicked(userChatMessage: UserChatMessage, position: Int)
        fun onSaveClicked(userChatMessage: UserChatMessage, position: Int)
        fun onAttachmentClicked(userChatMessage: UserChatMessage, saveToStorage: Boolean = false)
        fun onUnknownClicked(userChatMessage: UserChatMessage)
        fun onChatDeepLinkAction(clickedUrl: String)
        fun onChatLongPress(userChatMessage: UserChatMessage)
        fun onReplyClicked(userChatMessage: UserChatMessage)
        fun notifyItem(userChatMessage: UserChatMessage)
    }

    override fun getItemViewType(position: Int): Int {
        // peek reads the item without making the paging library load more pages; a position that
        // is not loaded yet gives null.
        val chat = peek(position)
        // A type string that matches no MessageType value, or a null message, falls back to
        // UNKNOWN. Example: a message from someone else whose type has ordinal 2 gives 6 + 2 = 8,
        // the third receiver layout.
        val type = MessageType.values().firstOrNull { it.value == chat?.type }?.ordinal ?: UNKNOWN
        // A null message has a null author, which never equals the non-null userId, so a
        // placeholder gets RECEIVED + UNKNOWN = 11, the receiver unknown row.
        return if (chat?.authorId == userId) type else RECEIVED + type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The order of LAYOUTS must follow the view type numbers: sender layouts sit at 0 to 5 and
        // receiver layouts at 6 to 11.
        val layout = LAYOUTS[viewType]
        val view = inflater.inflate(layout, parent, false)
        // Sender holders take no companyId, while receiver holders take it first. Any number not
        // matched above, including 11, becomes the receiver unknown holder.
        return when (viewType) {
            MessageType.TEXT.ordinal -> SenderPagedTextViewHolder(view, interactionListener)
            MessageType.IMAGE.ordinal -> SenderPagedImageViewHolder(view, interactionListener)
            MessageType.VIDEO.ordinal -> SenderPagedVideoViewHolder(view, interactionListener)
            MessageType.AUDIO.ordinal -> SenderPagedAudioViewHolder(view, interactionListener)
            MessageType.ATTACHMENT.ordinal -> SenderPagedAttachmentViewHolder(view, interactionListener)
            UNKNOWN -> SenderPagedUnknownViewHolder(view, interactionListener)
            RECEIVED + MessageType.TEXT.ordinal -> ReceivedPagedTextViewHolder(companyId, view, interactionListener)
            RECEIVED + MessageType.IMAGE.ordinal -> ReceivedPagedImageViewHolder(companyId, view, interactionListener)
            RECEIVED + MessageType.VIDEO.ordinal -> ReceivedPagedVideoViewHolder(companyId, view, interactionListener)
            RECEIVED + MessageType.AUDIO.ordinal -> ReceivedPagedAudioViewHolder(companyId, view, interactionListener)
            RECEIVED + MessageType.ATTACHMENT.ordinal -> ReceivedPagedAttachmentViewHolder(companyId, view, interactionListener)
            else -> ReceivedPagedUnknownViewHolder(companyId, view, interactionListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike peek, getItem tells the paging library this position was reached, which can start
        // the next page load. The item may be null for a placeholder and is passed on as it is.
        val chat = getItem(position)
        val showDate = shouldShowDate(position)
        when (holder) {
            is SenderPagedTextViewHolder -> holder.bind(chat, showDate)
            is SenderPagedImageViewHolder -> holder.bind(chat, showDate)
            is SenderPagedVideoViewHolder -> holder.bind(chat, showDate)
            is SenderPagedAudioViewHolder -> holder.bind(chat, showDate)
            is SenderPagedAttachmentViewHolder -> holder.bind(chat, showDate)
            is SenderPagedUnknownViewHolder -> holder.bind(chat, showDate)
            is ReceivedPagedTextViewHolder -> holder.bind(chat, showDate)
            is ReceivedPagedImageViewHolder -> holder.bind(chat, showDate)
            is ReceivedPagedVideoViewHolder -> holder.bind(chat, showDate)
            is ReceivedPagedAudioViewHolder -> holder.bind(chat, showDate)
            is ReceivedPagedAttachmentViewHolder -> holder.bind(chat, showDate)
            is ReceivedPagedUnknownViewHolder -> holder.bind(chat, showDate)
        }
    }

    /**
     * A Boolean payload only shows or hides the seen marker of the user's own message.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without a Boolean as the last payload, this falls back through the superclass to the
        // full bind. Receiver holders ignore a Boolean payload.
        val seen = payloads.lastOrNull() as? Boolean ?: return super.onBindViewHolder(holder, position, payloads)
        when (holder) {
            is SenderPagedTextViewHolder -> holder.updateSeen(seen)
            is SenderPagedImageViewHolder -> holder.updateSeen(seen)
            is SenderPagedVideoViewHolder -> holder.updateSeen(seen)
            is SenderPagedAudioViewHolder -> holder.updateSeen(seen)
            is SenderPagedAttachmentViewHolder -> holder.updateSeen(seen)
            is SenderPagedUnknownViewHolder -> holder.updateSeen(seen)
        }
    }

    /**
     * The list runs newest first, so a message opens a new day when the one after it (older) was
     * sent on another day, or when it is the oldest loaded.
     */
    private fun shouldShowDate(position: Int): Boolean {
        // A placeholder at this position never shows a date.
        val chat = peek(position) ?: return false
        // The next position holds the older message. Past the end, or when it is not loaded, older
        // is null and the date is shown. Example: for messages at 10:00 today (0), 09:00 today (1)
        // and 20:00 yesterday (2), position 0 hides the date, 1 shows it because 2 is on another
        // day, and 2 shows it as the last loaded message.
        val older = if (position + 1 < itemCount) peek(position + 1) else null
        return older == null || !sameDay(chat.date, older.date)
    }

    /**
     * Compares the calendar year and day of year in the device's default time zone, so 23:30 and
     * 00:10 the next morning count as different days although they are 40 minutes apart.
     */
    private fun sameDay(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    companion object {
        /**
         * These numbers hold only while every MessageType ordinal lies from 0 to 5: sender types
         * then stay below RECEIVED, and each type plus RECEIVED stays inside the twelve LAYOUTS
         * entries.
         */
        private const val UNKNOWN = 5
        private const val RECEIVED = 6
        private val LAYOUTS = listOf(
            R.layout.listitem_sender_text, R.layout.listitem_sender_image, R.layout.listitem_sender_video,
            R.layout.listitem_sender_audio_attachment, R.layout.listitem_sender_attachment, R.layout.listitem_sender_unknown,
            R.layout.listitem_receiver_text, R.layout.listitem_receiver_image, R.layout.listitem_receiver_video,
            R.layout.listitem_receiver_audio_attachment, R.layout.listitem_receiver_attachment, R.layout.listitem_receiver_unknown
        )
    }
}
