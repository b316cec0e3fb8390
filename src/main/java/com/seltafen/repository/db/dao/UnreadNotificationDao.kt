package com.seltafen.repository.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.seltafen.repository.db.entities.UnreadNotification

@Dao
abstract class UnreadNotificationDao : BaseDao<UnreadNotification>() {

    @Query("SELECT COUNT(*) FROM UnreadNotification")
    abstract fun getUnreadCount(): LiveData<Int>

    @Query("DELETE FROM UnreadNotification")
    abstract suspend fun deleteAllNotifications()
}
