/*
 * Join row linking one workout to one exercise, keyed by the pair.
 */
package com.seltafen.repository.db.entities

import androidx.room.Entity

@Entity(primaryKeys = ["woId", "exeId"])
data class DwWorkoutDwExerciseCrossRef(
    val woId: String,
    val exeId: String
)
