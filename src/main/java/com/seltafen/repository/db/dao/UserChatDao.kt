/*
 * Room data access for chat messages in user_chats and for group records in group_chat. Queries
 * marked @Transaction read the GroupWithUserChats relation inside one transaction. They return
 * either observed LiveData or a one-off suspend list. Message queries return the newest rows first
 * and cap the count with a limit. Deletions by groupId match the userId column in both tables.
 */
package com.seltafen.repository.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.seltafen.repository.db.entities.GroupChat
import com.seltafen.repository.db.entities.GroupWithUserChats
import com.seltafen.repository.db.entities.UserChat
import java.util.Date

@Dao
abstract class UserChatDao: BaseDao<UserChat>() {

    /**
     * Filters on the userId column, while getInitialChatData filters user_chats on groupId.
     */
    @Query("DELETE FROM user_chats where userId =:groupId ")
    abstract suspend fun deleteChatByGroupId(groupId: String?)

    @Query("DELETE FROM user_chats")
    abstract suspend fun deleteAllChat()

    @Query("DELETE FROM group_chat")
    abstract suspend fun deleteAllGroup()

    @Query("DELETE FROM group_chat where userId =:groupId")
    abstract suspend fun deleteGroupById(groupId: String?)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplaceChat(chat: UserChat)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplaceGroup(groupChat: GroupChat)

    @Query("SELECT * FROM user_chats")
    abstract fun getPaginatedChatData(): DataSource.Factory<Int, UserChat>

    /**
     * The LiveData re-emits whenever the queried tables change, with the most recent
     * lastMessageDate first.
     */
    @Transaction
    @Query("SELECT * FROM group_chat ORDER BY lastMessageDate DESC")
    abstract fun getAllGroupChatData(): LiveData<List<GroupWithUserChats>>

    @Transaction
    @Query("SELECT * FROM group_chat ORDER BY lastMessageDate DESC")
    abstract suspend fun getAllGroupChatDataList(): List<GroupWithUserChats>

    @Query("SELECT * FROM group_chat ORDER BY lastMessageDate DESC")
    abstract fun getAllGroupChatList(): LiveData<List<GroupChat>>

    /**
     * This is not a suspend function, so Room's main-thread check requires callers to run it on a
     * background thread; it returns null when no group has this id.
     */
    @Query("SELECT * FROM group_chat WHERE  id = :groupId ")
    abstract fun getGroupById(groupId: String): GroupChat?




    @Transaction
    @Query("SELECT * FROM group_chat WHERE userId = :groupId")
    abstract fun getGroupWiseChatData(groupId: String): LiveData<GroupWithUserChats?>

    /**
     * Sorting by id after date fixes the order of messages that share a date, and the limit keeps
     * only the newest rows.
     */
    @Query("SELECT * FROM user_chats WHERE  userId = :groupId ORDER BY date DESC ,id DESC limit :limit")
    abstract fun getAllChatData(groupId: String, limit: Int): LiveData<List<UserChat>>

    @Query("SELECT * FROM user_chats WHERE groupId = :groupId AND date > :lastDate ORDER BY date DESC limit :limit")
    abstract fun getInitialChatData(groupId: String, lastDate: Date, limit: Int): List<UserChat>

    /**
     * Fetches the page older than the given date, newest first; a null lastMessageDate makes the
     * SQL comparison null, so no rows match.
     */
    @Query("SELECT * FROM user_chats WHERE date < :lastMessageDate ORDER BY date DESC limit :limit")
    abstract suspend fun getPagedChatData(lastMessageDate: String?, limit: Int): MutableList<UserChat>

    @Query("SELECT * FROM user_chats WHERE id = :id")
    abstract fun getChatById(id: String): UserChat?

    @Query("SELECT * FROM user_chats WHERE isSynced = 0 AND body != '' ORDER BY date DESC LIMIT 1 ")
    abstract suspend fun getLatestChat(): UserChat?

    @Query("UPDATE user_chats SET isDownloaded = :status , dwPercentage = :percentage WHERE identifier = :identifier")
    abstract suspend fun updateUploadPercentageForChatWithIdentifier(percentage: Int, status: Int, identifier: String)
}
