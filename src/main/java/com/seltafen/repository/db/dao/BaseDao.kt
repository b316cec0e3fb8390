/*
 * Declares the suspending insert, delete and update operations that every entity DAO inherits for
 * its own type T. Replace inserts overwrite a row whose key clashes, ignore inserts keep the
 * stored row, and each list variant handles many rows in one call.
 */
package com.seltafen.repository.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplaceItem(t: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplaceAll(tList: List<T>)

    /**
     * Returns the SQLite row id of the new row, or -1 when a clash made the insert be ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnoreItem(t: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnoreAll(tList: List<T>)

    @Delete
    abstract suspend fun deleteItem(t: T)

    @Delete
    abstract suspend fun deleteAll(tList: List<T>)

    @Update
    abstract suspend fun updateItem(t: T)

    @Update
    abstract suspend fun updateAll(tList: List<T>)
}
