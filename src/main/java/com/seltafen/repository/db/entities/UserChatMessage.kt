/*
 * The constructor's authorName is exposed as senderName. The two transfer values are copied into
 * private vars behind read-only properties, so other code changes them only through the two
 * setters. reply nests a whole second message.
 */
package com.seltafen.repository.db.entities

import java.util.Date

/**
 * A chat message as the chat screen shows it: the stored or fetched message plus the sender's
 * name and images, the reply it quotes and its reactions. Only the transfer status and percent
 * change after it is built.
 */
class UserChatMessage(
    val id: String,
    val authorId: String,
    val body: String?,
    val date: Date,
    val uat: Date,
    val type: String,
    val isSent: Boolean,
    downloadingStatus: Int,
    downloadingPercent: Int? = null,
    val deepLink: String? = null,
    val media: ChatMedia? = null,
    val staffId: String? = null,
    authorName: String? = null,
    val replySenderName: String? = null,
    val senderImage: String? = null,
    val senderImageData: String? = null,
    val showImage: Boolean = false,
    val isGroupChatMessage: Boolean = false,
    val reply: UserChatMessage? = null,
    val reactValue: String? = null,
    val reactCount: String? = null,
    val isReacted: Boolean = false
) {
    /**
     * authorName is a plain constructor parameter, not a property, so this is the only way to read
     * it.
     */
    val senderName: String? = authorName

    /**
     * Backing state for downloadingStatus; the constructor parameter of that name only gives its
     * first value.
     */
    private var status: Int = downloadingStatus
    private var percent: Int? = downloadingPercent

    val downloadingStatus: Int
        get() = status

    val downloadingPercent: Int?
        get() = percent

    /**
     * Needed because the public property is a val with a custom getter, so Kotlin generates no
     * setter for it.
     */
    fun setDownloadingStatus(downloadingStatus: Int) {
        status = downloadingStatus
    }

    fun setDownloadingPercent(downloadingPercent: Int?) {
        percent = downloadingPercent
    }
}
