package com.seltafen.fitness.modules.workout.viewmodel

import androidx.lifecycle.LiveData
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.DownloadFileEvent
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import com.seltafen.repository.model.misc.DownloadVideoRequest
import com.seltafen.repository.model.misc.MediaResponse
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class WorkoutDetailViewModel(
    private val appPreference: AppPreference,
    private val dwWorkoutDao: DwWorkoutDao
) : BaseScopeViewModel() {
    private val downloadableMediaModelResponse: MutableList<MediaResponse> = mutableListOf()
    fun getWorkoutDownloadUrls() {
        val modelList = arrayListOf<MediaModel>()
        // Only the first media entry is requested; mediaBGOff is the fallback when media is null
        // or empty.
        workout.media?.getOrNull(0)?.let {
            modelList.add(
                MediaModel(
                    it.type,
                    it.url,
                    it.secure ?: false,
                    availableResolutions = it.availableResolutions,
                    videoId = it.videoId,
                )
            )
        } ?: workout.mediaBGOff?.let {
            modelList.add(
                MediaModel(
                    it.type,
                    it.url,
                    it.secure ?: false,
                    availableResolutions = it.availableResolutions,
                    videoId = it.videoId,
                )
            )
        }
        // Exercises whose exerciseMedia is null are dropped from the request.
        modelList.addAll(exerciseDownloadMap.map { it.value.exerciseMedia }.filterNotNull())
        val downloadRequest = DownloadVideoRequest(modelList)
        launch {
            val currentUser = FirebaseAuth.getInstance().currentUser ?: return@launch
            // A missing user or token ends the call silently, without posting loading or error
            // events.
            val authToken = currentUser.getIdToken(false)?.await() ?: return@launch
            val result =
                safeApiCall {
                    videoApi.getWorkoutDownloadUrls(
                        authToken.token ?: return@launch,
                        appPreference.trainerId,
                        downloadRequest
                    )
                }
            when (result) {
                is Result.Success -> {
                    result.body?.also {
                        // The list is replaced rather than appended so URL lookups in
                        // parseDownloadFileList see only the latest response.
                        downloadableMediaModelResponse.clear()
                        downloadableMediaModelResponse.addAll(it.media)
                        parseDownloadFileList()
                    }
                }

                is Result.Failure -> {
                    loading.postValue(Event(false))
                    downloadApiErrorLive.postValue(Event(true))
                }
            }
        }
    }

    private fun parseDownloadFileList() {
        launch {
            val workout = getWorkout()

            val downloadableMediaModel =
                downloadableMediaModelResponse.firstOrNull { it.url == getWorkout().media?.getOrNull(0)?.url }

            val ddDownloadInfo =
                WorkoutUtils.getWorkoutDownloadStatus(
                    workout,
                    downloadableMediaModel,
                    exerciseDownloadMap.toMap()
                )

            val exerciseDownloadInfo = arrayListOf<DwExercise>()
            // Exercise statuses are built only when the workout has no media of its own to
            // download.
            if (ddDownloadInfo.media == null) {
                exerciseDownloadMap.keys.forEach { key ->
                    exerciseDownloadMap[key]?.let { exerciseDetail ->
                        val downloadableMediaModel =
                            downloadableMediaModelResponse.firstOrNull { it.url == exerciseDetail.exerciseMedia?.url }
                        exerciseDownloadInfo.add(
                            WorkoutUtils.getExerciseDownloadStatus(
                                key,
                                exerciseDetail,
                                downloadableMediaModel
                            )
                        )
                    }
                }
            }

            mWorkoutDownloadInfo = DwWorkoutWithDwExercise(ddDownloadInfo, exerciseDownloadInfo)
            mWorkoutDownloadInfoLive.postValue(Event(mWorkoutDownloadInfo))
        }
    }

    fun updateWorkoutDownloadStatus(event: DownloadFileEvent) {
        workoutData?.also {
            requestList()
        }
    }

    fun readWorkoutDownloadStatus(): LiveData<DwWorkoutWithDwExercise?> {
        // An empty id is passed when the workout has none, so the query finds no row.
        return dwWorkoutDao.getWorkoutsWithExerciseForIdLive(workout.id ?: "")
    }

    // Returns the download state and percentage to show for the workout,
    // or null when the stored download info does not apply to it.
    fun getWorkoutDownloadStatusExt(workoutExes: DwWorkoutWithDwExercise?): Pair<DWState, Int>? {
        // Null is returned when nothing has been stored yet or the stored row has no JSON.
        if (workoutExes == null) return null
        if (workoutExes.dwWorkout.json.isNullOrEmpty()) return null
        val dwStatusInfo = workoutExes.dwWorkout.dwStatusInfo
        if (workoutExes.dwWorkout.media == null) {
            val downloadableExercises = exerciseDownloadMap.values.filter { exerciseDetail ->
                exerciseDetail.exerciseMedia?.let { media ->
                    if (!media.isThumb) {
                        // A media type outside downloadableMediaEnum makes the whole method return
                        // null, not just drop this exercise, so one such exercise hides the status
                        // of the workout.
                        if (!WorkoutUtils.downloadableMediaEnum.contains(media.type)) return null
                        true
                    } else {
                        // Thumbnail media counts as downloadable only when the trainer flag allows
                        // it; with no trainer loaded it is skipped.
                        TrainerRepository.trainer?.shouldShowExerciseThumbnailWoProgress() ?: false
                    }
                } ?: false
            }
            val (downloadedExercises, pendingExercises) = downloadableExercises.partition { exerciseDetail ->
                val url = exerciseDetail.exerciseMedia?.url
                // An exercise counts as downloaded when its media URL matches any stored
                // exercise's mediaUrl; a null URL matches a stored null mediaUrl.
                workoutExes.dwExercises.map { it.media?.mediaUrl }.contains(url)
            }
            if (pendingExercises.isNotEmpty()) {
                // Only when every pending exercise has a URL is the state derived here: START when
                // all exercises in the map are pending, else PARTIAL. With 5 exercises and 2
                // pending, the result is PARTIAL.
                if (pendingExercises.filter { it.exerciseMedia?.url.isNullOrEmpty() }.isEmpty()) {
                    // The map size includes exercises filtered out above, so START needs every
                    // exercise to be both downloadable and pending.
                    return Pair(
                        if (exerciseDownloadMap.values.size == pendingExercises.size) DWState.START else DWState.PARTIAL,
                        dwStatusInfo.dwPercentage
                    )
                }
                // Some pending exercise lacks a URL, so the stored status is returned as it
                // stands.
                return Pair(dwStatusInfo.dwStatus, dwStatusInfo.dwPercentage)
            }
        } else if (workout.isSingleVideo == true) {
            val url = workout.media?.getOrNull(0)?.url
            // A stored download of a different video than the workout's first media does not
            // apply, so no status is shown.
            if (url != workoutExes.dwWorkout.media?.mediaUrl) return null
            if (dwStatusInfo.dwStatus == DWState.FAILED) return null
        }
        if (dwStatusInfo.dwStatus == DWState.FAILED) {
            // A failed workout still reports FAILED when at least one exercise finished, so
            // partial progress stays visible.
            if (!workoutExes.dwExercises.map { it.dwStatusInfo.dwStatus }.contains(DWState.COMPLETE)) return null
        }
        return Pair(dwStatusInfo.dwStatus, dwStatusInfo.dwPercentage)
    }
}
