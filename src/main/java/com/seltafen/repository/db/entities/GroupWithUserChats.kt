/*
 * Room relation pairing one group chat row with every UserChat whose groupId equals its id.
 */
package com.seltafen.repository.db.entities

import androidx.room.Embedded
import androidx.room.Relation

data class GroupWithUserChats(
    @Embedded val groupChat: GroupChat,
    @Relation(
        parentColumn = "id",
        entityColumn = "groupId"
    )
    val chatList: List<UserChat>
)
