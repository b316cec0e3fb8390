/*
 * Room row of a received notification; a null id lets SQLite assign the key on insert.
 */
package com.seltafen.repository.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class UnreadNotification(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val sender: String,
    val body: String,
    val date: Date
)
