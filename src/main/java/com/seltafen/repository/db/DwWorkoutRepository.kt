/*
 * Finds one exercise inside a downloaded workout stored in Room. It loads the workout row by id
 * and parses exJson with Gson into a map from remote path to ExerciseDetail. It then wraps the
 * entry found at remotePath.
 */
package com.seltafen.repository.db

import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.data.ExerciseDetail
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reads exercises from a downloaded workout, whose exJson maps each exercise's remote path to its
 * detail.
 */
object DwWorkoutRepository : KoinComponent {

    /**
     * Resolved lazily from Koin on first use.
     */
    private val fitnessDB: FitnessDB by inject()

    suspend fun getExerciseWrapByWorkoutId(workoutId: String, remotePath: String): ExerciseWrap? =
        withContext(Dispatchers.IO) {
            // Null when no workout has this id or its exJson is null.
            val exJson = fitnessDB.dwWorkoutDao().getWorkoutForId(workoutId)?.exJson ?: return@withContext null
            val exercises: Map<String, ExerciseDetail>? =
                Gson().fromJson(exJson, object : TypeToken<Map<String, ExerciseDetail>>() {}.type)
            // Null when the path is not in the map. The wrapper's id is the text after the last
            // slash, so "videos/abc" gives "abc", and a path without a slash is used whole.
            exercises?.get(remotePath)?.let { ExerciseWrap(remotePath.substringAfterLast('/'), remotePath, it) }
        }
}
