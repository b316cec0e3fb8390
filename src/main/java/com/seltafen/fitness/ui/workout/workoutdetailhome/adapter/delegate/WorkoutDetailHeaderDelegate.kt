/*
 * Turns a workout header cell into a title, a joined line of duration, lowercased intensity and
 * description, and an action label. It also routes a tap on that row. The label and the tap both
 * depend on workoutDownloadStatus, read through downloading() and downloaded().
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.WorkoutDetailHeaderCell
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.WorkoutDetailAdapter
import com.seltafen.repository.db.entities.DWState

/**
 * The workout's header: its name, length, intensity and description, and its download action,
 * progress or, once downloaded, deletion.
 */
fun WorkoutDetailHeaderDelegate(headerListener: WorkoutDetailAdapter.OnHeaderInteraction?) =
    textRowDelegate<WorkoutDetailHeaderCell>({ cell ->
        val download = cell.downloading()?.let { getString(R.string.downloadProgress, it.second) }
        // The third value is null when there is no status at all. A PENDING or IN_PROGRESS status
        // shows progress from its second value, COMPLETE shows delete, and any other state shows
        // download.
        Triple(
            cell.name,
            joined(cell.duration?.formatMinutesOfExercise(), cell.intensity?.name?.lowercase(), cell.desc),
            download ?: cell.workoutDownloadStatus?.let { getString(if (cell.downloaded()) R.string.delete else R.string.download) }
        )
    }, { cell ->
        when {
            // The branches follow the same states as the label: during a download the tap stops
            // it, after one it deletes, and otherwise it starts one.
            cell.downloading() != null -> headerListener?.onDownloadStopClicked(cell)
            cell.downloaded() -> headerListener?.onDownloadDeleteClicked(cell)
            else -> headerListener?.onDownloadClicked(cell)
        }
    }, { it.liveClass == null })

/**
 * Gives the status pair only while it is PENDING or IN_PROGRESS, and null otherwise.
 */
private fun WorkoutDetailHeaderCell.downloading() =
    workoutDownloadStatus?.takeIf { it.first == DWState.PENDING || it.first == DWState.IN_PROGRESS }

/**
 * False with no status as well as for every state but COMPLETE.
 */
private fun WorkoutDetailHeaderCell.downloaded() = workoutDownloadStatus?.first == DWState.COMPLETE
