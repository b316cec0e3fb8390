/*
 * Keeps an exercise's progression for each tracking type in a HashMap keyed by type. Each value
 * holds the first day's best and, with more days, the latest day's best. The model is
 * Serializable, so it can be written to a bundle or a stream. deepCopy lets a caller change a copy
 * without touching the original's maps or bests.
 */
package com.seltafen.fitness.modules.progress.model

import com.seltafen.repository.data.ExerciseMax
import java.io.Serializable

/** The first logged best of an exercise and, with more than one day, the latest: day id to value. */
data class ProgressionExerciseValueModel(
    val start: Pair<String, ExerciseMax?>,
    val end: Pair<String, ExerciseMax?>?
) : Serializable

/**
 * An exercise's progression for one tracking type (primaryMaxId): the exercise's path, its name,
 * the values by type and whether the user bookmarked it.
 */
data class ProgressionExerciseModel(
    val remotePath: String,
    val exTitleRef: String,
    val primaryMaxId: String,
    val exMaxProgression: HashMap<String, ProgressionExerciseValueModel>,
    val bookmark: Boolean
) : Serializable {
    /**
     * These plainer names only read the constructor fields; exId is the remote path itself, not a
     * separate id.
     */
    val exId: String
        get() = remotePath
    val exName: String
        get() = exTitleRef
    val type: String
        get() = primaryMaxId
    val isBookmarked: Boolean
        get() = bookmark

    /** A copy that shares no values with this model. */
    fun deepCopy(): ProgressionExerciseModel = copy(
        exMaxProgression = HashMap(exMaxProgression.mapValues { (_, v) ->
            ProgressionExerciseValueModel(
                v.start.copy(second = v.start.second?.copy()),
                v.end?.let { it.copy(second = it.second?.copy()) }
            )
        })
    )
}
