package com.seltafen.fitness.modules.workout

import com.seltafen.repository.data.BodyPartFeedback

/**
 * What the workout summary shows and the client fills in: the session's numbers, its intensity
 * (step and RPE), notes and the scores given to each trained body part.
 */
data class WorkoutSummaryState(
    val isRPEEnabled: Boolean,
    val duration: Int? = null,
    val cals: Int? = null,
    val minHr: Int? = null,
    val maxHr: Int? = null,
    val avgHr: Int? = null,
    val selectedDistance: Double? = null,
    val intensity: Int? = null,
    val intensityV2: Int? = null,
    val feedback: String? = null,
    val bodyParts: List<String>? = null,
    val thumbnail: String? = null,
    val bodyPartFeedbackValues: Map<String, HashMap<String, Int>>? = null,
    val bodyPartFeedbackString: Pair<String?, String?>? = null,
    val bodyPartFeedbackConfig: Map<String, BodyPartFeedback>? = null,
    val isBodyPartFeedbackEnabled: Boolean = false
)
