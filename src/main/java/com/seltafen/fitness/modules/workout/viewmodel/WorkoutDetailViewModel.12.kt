package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.modules.workout.ExerciseInstructionCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.repository.components.WorkoutWrap
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.MediaModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkoutDetailViewModel(application: Application) :
    BaseScopeViewModel() {

    private val app: Application = application

    fun getAlternateExercises(
        groupIndex: Int,
        exerciseIndex: Int,
        alternates: (List<WorkoutDetailCardExerciseCell>) -> Unit
    ) {
        val exerciseMeta =
            workoutData?.woGroups?.getOrNull(groupIndex)?.exerciseMetaList?.getOrNull(exerciseIndex)
        if (exerciseMeta == null) {
            alternates(emptyList())
            return
        }
        // Alternates are offered only when the cached exercise has a non-empty alts list; any
        // other case answers with an empty list, so the callback always fires exactly once.
        if (!getExercise(exerciseMeta.refPath)?.alts.isNullOrEmpty()) {
            launch(Dispatchers.Main) {
                // The alternate list is built on the main dispatcher and delivered from inside the
                // coroutine, so the callback runs asynchronously here but synchronously on the
                // empty paths.
                val altCells = ExerciseRepository.getAltExList(exerciseMeta).map { altData ->
                    val primaryValue = ExTracker.getExTrackerPrimary(app, altData.exMeta).groupDisplayValue()
                    val secondaryValue = ExTracker.getExTrackerSecondary(app, altData.exMeta)?.groupDisplayValue()
                    WorkoutDetailCardExerciseCell(
                        imageUrl = altData.exWrap.exDetail.thumbnail,
                        title = altData.exWrap.exDetail.nameLocalized,
                        trackingData = primaryValue.first,
                        trackingData2 = primaryValue.second,
                        trackingData3 = secondaryValue?.first,
                        trackingData4 = secondaryValue?.second,
                        tutorialText = if (altData.exMeta.side == "none") "" else altData.exMeta.side
                            ?: altData.exWrap.exDetail.side,
                        refPath = altData.exMeta.refPath!!,
                        groupIndex = groupIndex,
                        exerciseIndex = exerciseIndex,
                        showBottomBar = false,
                        showTopBar = false,
                        showAlts = false,
                        false,
                        label = "",
                        showSelected = ExerciseRepository.altSelectMap[groupIndex to exerciseIndex] == altData,
                        showInfo = false,
                        altExData = altData
                    )
                }
                alternates(altCells)
            }
            return
        }
        alternates(emptyList())
    }

    private inner class WorkoutObserver : Observer<Resource<WorkoutWrap>> {
        override fun onChanged(resource: Resource<WorkoutWrap>) {
            // Failed or loading resources are ignored, leaving the last workout in place.
            if (resource.isSuccessful)
                resource.data()?.workout?.let {
                    // The fetched workout lacks the screen's source and alternate link, so both
                    // are copied from the current state before it replaces it.
                    it.source = source
                    it.isAlternateTo = workoutData?.isAlternateTo
                    this@WorkoutDetailViewModel.workoutData = it
                    populateWorkout(it)
                }
        }
    }

    fun switchToAlternate(cell: WorkoutDetailCardExerciseCell) {
        workoutData?.woGroups?.getOrNull(cell.groupIndex)?.exerciseMetaList?.getOrNull(cell.exerciseIndex)
            ?.let { exercise ->
                val cachedEx = ExerciseRepository.getCachedData(exercise.refPath!!) ?: return
                val originalExerciseData = cell.altExData ?: return
                val isOriginal =
                    originalExerciseData.exWrap.id == cachedEx.id
                // The selection is recorded even when the original is chosen, so the alternates
                // list later marks whichever entry was picked last.
                ExerciseRepository.altSelectMap[cell.groupIndex to cell.exerciseIndex] =
                    originalExerciseData
                // Picking the exercise that is already cached for this slot restores the cached
                // detail and the workout's own meta instead of the alternate's.
                val exWrap = originalExerciseData.exWrap.takeIf { !isOriginal } ?: cachedEx
                val exMeta = originalExerciseData.exMeta.takeIf { !isOriginal } ?: exercise
                val meta = ExTracker.getExTrackerPrimary(
                    app, exMeta
                )
                val sec = ExTracker.getExTrackerSecondary(
                    app, exMeta
                )
                val primaryValue = meta.groupDisplayValue()
                val secondaryValue = sec?.groupDisplayValue()

                // The cell is matched by group and exercise index rather than by position, because
                // the detail list also holds non-exercise cells.
                val tryIndex =
                    exerciseDetailList.firstOrNull { it is WorkoutDetailCardExerciseCell && it.groupIndex == cell.groupIndex && it.exerciseIndex == cell.exerciseIndex }
                tryIndex?.let {
                    exerciseDetailList.set(
                        exerciseDetailList.indexOf(it),
                        WorkoutDetailCardExerciseCell(
                            imageUrl = exWrap.exDetail.thumbnail,
                            title = exWrap.exDetail.nameLocalized,
                            trackingData = primaryValue.first,
                            trackingData2 = primaryValue.second,
                            trackingData3 = secondaryValue?.first,
                            trackingData4 = secondaryValue?.second,
                            tutorialText = if (exMeta.side == "none") "" else exMeta.side
                                ?: exWrap.exDetail.side,
                            refPath = exMeta.refPath!!,
                            groupIndex = (it as WorkoutDetailCardExerciseCell).groupIndex,
                            exerciseIndex = it.exerciseIndex,
                            showBottomBar = it.showBottomBar,
                            showTopBar = it.showTopBar,
                            showAlts = it.showAlts,
                            !isOriginal,
                            label = it.label,
                            showSelected = it.showSelected,
                            showInfo = it.showInfo,
                            altExData = it.altExData,
                        )
                    )
                }
                // A copy of the list is posted, so observers never hold the list this method keeps
                // editing.
                _workoutLiveData.postValue(
                    DataState.Success(
                        exerciseDetailList.toList()
                    )
                )
            }
    }

    /**
     * The first media item decides the type; with no typed media, an image type is used only when
     * a thumbnail exists and the trainer config enables thumbnails, otherwise the result is empty.
     */
    private fun getType(exModel: ExerciseDetail, list: List<MediaModel>?): String {
        var type = list?.getOrNull(0)?.type
        if (type != null)
            return type
        if (!exModel.thumbnail.isNullOrEmpty() && (TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true))
            type = MediaEnums.IMAGE.value

        return type.orEmpty()
    }

    // Downloadable media prefers the local file, then the remote URL, then the thumbnail.
    private fun getUrl(exModel: ExerciseDetail, list: List<MediaModel>?): String {
        var cachedDir =
            if (WorkoutUtils.getDownloadableMediaEnum().contains(list?.getOrNull(0)?.type)) {
                var str =
                    list?.getOrNull(0)?.takeIf { it.url != null }?.let { media ->
                        WorkoutUtils.getDownloadableFileName(media).takeIf { File(it).exists() }
                    }

                if (str == null) {
                    str = list?.getOrNull(0)?.url ?: exModel.thumbnail.takeIf {
                        (!it.isNullOrEmpty() && TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true)
                    }
                }
                str
            } else
                list?.getOrNull(0)?.url ?: exModel.thumbnail.takeIf {
                    !it.isNullOrEmpty() && TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true
                }
        // Null from every branch becomes an empty string, so callers never receive null.
        return cachedDir.orEmpty()
    }

    suspend fun getCachedExercise(exRef: String?): ExerciseDetailData? {

        // A blank workout id reads the exercise from the general cache; otherwise the
        // workout-specific cache is used.
        val exdData = (if (workoutId.isNullOrBlank()) {
            ExerciseRepository.getCachedData(exRef)
        } else {
            ExerciseRepository.getCachedData(exRef, workoutId!!)
        })?.let { data ->
            var type = data.exDetail.mediaTutorial?.type?.takeIf { it.isNotBlank() }
            var url = data.exDetail.mediaTutorial?.url?.takeIf { it.isNotBlank() }
            // An incomplete tutorial falls back to the exercise media for both values.
            if (type == null || url == null) {
                type = getType(
                    data.exDetail,
                    data.exDetail.media
                )
                url = getUrl(
                    data.exDetail,
                    data.exDetail.media
                )
            }


            // Muscle groups, equipment and body parts are upper-cased and joined with " . ", so
            // ["legs", "core"] becomes "LEGS . CORE".
            ExerciseDetailData(
                title = data.exDetail.nameLocalized,
                desc = data.exDetail.descLocalized,
                imageUrl = data.exDetail.thumbnail,
                type,
                mediaUrl = url,
                muscleGroup = data.exDetail.muscleGroups?.joinToString(separator = " . ") { it.uppercase() },
                equipments = data.exDetail.equipments?.joinToString(
                    separator = " . "
                ) { it.uppercase() },
                type = data.exDetail.type,
                steps = data.exDetail.steps?.map {
                    // Every step carries the total step count so each cell can show its position
                    // out of the whole.
                    ExerciseInstructionCell(
                        desc = it,
                        totalSteps = data.exDetail.steps?.size ?: 0
                    )
                } ?: mutableListOf(),
                bodyParts = data.exDetail.bodyParts?.joinToString(
                    separator = " . "
                ) { it.uppercase() },
            )
        }
        // Null when the exercise is not in the chosen cache.
        return exdData
    }

}
