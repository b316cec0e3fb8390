/*
 * Holds one logged exercise session read from Firestore: its sets as ExLogs, a Timestamp date and
 * free-text notes, all nullable and null by default.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

data class ExerciseInfo(
    @get:PropertyName("sets")
    @set:PropertyName("sets")
    var sets: List<ExLogs>? = null,

    @get:PropertyName("date")
    @set:PropertyName("date")
    var date: Timestamp? = null,

    @get:PropertyName("notes")
    @set:PropertyName("notes")
    var notes: String? = null
) : Model()
