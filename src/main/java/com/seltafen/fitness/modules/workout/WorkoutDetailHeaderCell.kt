package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.LiveClass
import com.seltafen.repository.db.entities.DWState

/**
 * Top of a workout's detail: its text, targets, body parts, equipment, progress, the live class
 * it belongs to and the download state, which changes as a download runs.
 */
data class WorkoutDetailHeaderCell(
    val desc: String?,
    val duration: Int?,
    val intensity: WorkoutIntensityType?,
    val targetCals: Double?,
    val targetHeartRate: List<Int>?,
    val name: String?,
    val targetArea: List<String>,
    val equipments: List<String>,
    val progress: Double,
    val liveClass: LiveClass?,
    var workoutDownloadStatus: Pair<DWState, Int>?,
    val isIntro: Boolean
) : Cell
