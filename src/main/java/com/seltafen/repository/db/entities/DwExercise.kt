/*
 * Room row of an exercise kept for offline use, keyed by exeId, with its media and download status
 * embedded as columns of the same row.
 */
package com.seltafen.repository.db.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DwExercise(
    @PrimaryKey val exeId: String,
    val reference: String,
    val name: String,
    val type: String,
    val json: String?,
    @Embedded val media: DwMedia?,
    @Embedded val dwStatusInfo: DwStatusInfo
)
