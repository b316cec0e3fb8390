/*
 * Turns the stored workout downloads into list cells and a header cell for a downloads screen.
 * Room rows from the DAO are narrowed by validWorkoutDownloads to completed downloads that carry
 * JSON, then fed through mDownloadMediator to workoutObserver. The observer sorts them newest
 * first, parses each JSON into a Workout and rebuilds mWorkoutDownloadList, then posts a copy of
 * it and a header cell as one-shot events. observeWorkoutDownloads must be called to wire the
 * source, and the observer runs only while something observes mDownloadMediator.
 */
package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.seltafen.fitness.modules.progress.ProgressUtils
import com.seltafen.fitness.modules.workout.DownloadWorkoutCell
import com.seltafen.fitness.modules.workout.DownloadWorkoutHeaderCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.prefs.AppPreference
import com.google.gson.Gson

class WorkoutDownloadViewModel(
    val app: Application,
    val appPreference: AppPreference,
    val dwWorkoutDao: DwWorkoutDao
) : BaseScopeViewModel(app) {

    val mDownloadMediator: MediatorLiveData<List<Cell>> = MediatorLiveData()
    val mWorkoutDownloadList: MutableList<Cell> = mutableListOf()
    val mWorkoutDownloadListLive = MutableLiveData<Event<List<Cell>>>()
    val mWorkoutHeaderCellLive = MutableLiveData<Event<DownloadWorkoutHeaderCell>>()

    /**
     * Valid workout downloads are those with a COMPLETE status and JSON available
     */
    private val validWorkoutDownloads = dwWorkoutDao.allWorkoutsLive.map { dwWorkouts ->
        dwWorkouts.filter { dwWorkout ->
            dwWorkout.dwStatusInfo.dwStatus == DWState.COMPLETE && dwWorkout.json != null
        }
    }

    fun observeWorkoutDownloads() {
        // Removing first lets repeated calls re-register the same source instead of stacking or
        // conflicting registrations.
        mDownloadMediator.removeSource(validWorkoutDownloads)
        mDownloadMediator.addSource(validWorkoutDownloads, workoutObserver)
    }

    private val workoutObserver = Observer<List<DwWorkout>> {

        val workoutDownloads =
            it.sortedByDescending {
                // Orders by the parsed creation time, descending, so the newest download comes
                // first.
                DateHelper.parse(
                    "yyyy-MM-dd HH:mm:ss",
                    it.created
                )
            }

        // The shared list is cleared before refilling; the event posted below holds a copy of this
        // list.
        mWorkoutDownloadList.clear()
        workoutDownloads.forEach { dwWorkout ->
            try {
                // A new Gson per row; any exception while building this cell drops only this
                // download from the list.
                val workout = Gson().fromJson(dwWorkout.json, Workout::class.java)

                // Only the first target area is looked up; bodyPart stays null when there is no
                // target area or no body-part tag wrap.
                val bodyPart = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
                    ?.valueOf(workout.targetArea?.getOrNull(0))

                // Gives the duration text, then a bullet and the body part when one exists, or a
                // trailing space alone when none does.
                val timeText = "${ProgressUtils.getTimeString(
                    workout.duration ?: 0,
                    true
                )} ${if (bodyPart != null) "${app.getString(R.string.bullet)} $bodyPart" else ""}"

                mWorkoutDownloadList.add(
                    DownloadWorkoutCell(
                        dwWorkout.woId, dwWorkout.name,
                        timeText, workout.thumbnail ?: "", workout
                    )
                )

            } catch (e: Exception) {
            }
        }

        mWorkoutDownloadListLive.postValue(Event(mWorkoutDownloadList.toList()))

        // The toggle is enabled only when at least one cell was built.
        mWorkoutHeaderCellLive.postValue(
            Event(
                DownloadWorkoutHeaderCell(
                    isToggleVisible = true,
                    title = app.getString(R.string.downloadSettingsTitle),
                    isToggleEnabled = mWorkoutDownloadList.isNotEmpty()
                )
            )
        )
    }
}
