/*
 * Defines the Room table row for one chat message: author, body, timestamps, type and download
 * progress, with the media and reply objects flattened into columns prefixed "media_" and "reply_"
 * so their field names don't clash.
 */
package com.seltafen.repository.db.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * With no tableName given, Room names the table after the class, UserChat, and uses id as the
 * primary key.
 */
@Entity
data class UserChat(
    @PrimaryKey val id: String,
    val timeStampNanoSecondWithId:String,
    val authorId: String,
    val body: String?,
    val date: Date,
    val uat: Date,
    val type: String,
    val sub_type: String,
    val isSent: Boolean = true,
    var downloadingStatus: Int = 0,
    var downloadingPercent: Int? = null,
    val deepLink: String? = null,
    @Embedded(prefix = "media_")
    val media: ChatMedia?,
    val staffId: String? = null,
    val groupId: String? = null,
    val deleted: Boolean? = null,
    @Embedded(prefix = "reply_")
    val reply: ChatReply? = null,
    var react: Map<String, ChatReact>? = null,
    var reactSortedValue: String? = null,
)
