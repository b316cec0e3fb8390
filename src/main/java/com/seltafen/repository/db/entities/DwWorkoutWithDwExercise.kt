/*
 * A workout loaded together with its exercises, which Room finds through the woId and exeId join
 * table.
 */
package com.seltafen.repository.db.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class DwWorkoutWithDwExercise(
    @Embedded val dwWorkout: DwWorkout,
    @Relation(
        parentColumn = "woId",
        entityColumn = "exeId",
        associateBy = Junction(DwWorkoutDwExerciseCrossRef::class)
    )
    val dwExercises: List<DwExercise>
)
