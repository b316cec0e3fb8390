/*
 * Loads one exercise, chooses which tutorial or fallback media to show, and publishes a single
 * ExerciseDetailData cell, or a failure state, through exerciseLiveData. getExerciseDetails
 * subscribes to the repository. Each successful emission stores the fetched ExerciseDetail in the
 * map and rebuilds the cell in prepareData. isAudioDisabled and isVideoSquare read that stored
 * detail, so they need a successful load first, or their cast of the missing entry throws. Vimeo
 * lookups are separate: getVimeoUrl feeds vimeoMediator, whose VimeoObserver posts playable links
 * to vimeoPlayableUrl.
 */
package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import com.seltafen.fitness.modules.workout.ExerciseDataSource
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.modules.workout.ExerciseInstructionCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.isNull
import com.seltafen.repository.data.vimeo.VimeoConfig
import java.io.File

class ExerciseDetailViewModel(app: Application) : BaseScopeViewModel(app) {

    private val _exerciseLiveData by lazy { MediatorLiveData<DataState<List<Cell>>>() }
    val exerciseLiveData by lazy { _exerciseLiveData as LiveData<DataState<List<Cell>>> }

    //mapping of used exercise data and fetched ExerciseDetail
    private val exerciseUnitsToResponseMap: MutableMap<ExerciseDataSource, Any?> by lazy { mutableMapOf<ExerciseDataSource, Any?>() }

    fun getExerciseDetails(exerciseDocRefPath: String, relatedWorkoutId: String? = null) {
        // Once any state has been published, later calls add no source, so the screen keeps the
        // exercise it first loaded.
        if (_exerciseLiveData.value == null) {

            // The overload that takes the workout id is used only when an id is given.
            _exerciseLiveData.addSource(
                if (relatedWorkoutId != null) ExerciseRepository.get(
                    exerciseDocRefPath,
                    relatedWorkoutId
                )
                else ExerciseRepository.get(exerciseDocRefPath)
            ) { resource ->
                if (resource.isSuccessful) {
                    exerciseUnitsToResponseMap[ExerciseDataSource.EXERCISE] = resource.data()?.exDetail
                    prepareData()
                } else
                    _exerciseLiveData.postValue(resource.error().toFailureDataState())
            }

        }
    }

    private fun prepareData() {
        var mediaTypeTutorial: String? = null
        var mediaUrlTutorial: String? = null
        val exModel = exerciseUnitsToResponseMap[ExerciseDataSource.EXERCISE] as ExerciseDetail

        // The tutorial is taken only when both its type and its url are non-blank, so a tutorial
        // with a type but a blank url falls through to the regular media.
        if (exModel.mediaTutorial?.type.isNullOrBlank().not() && exModel.mediaTutorial?.url.isNullOrBlank().not()) {
            mediaTypeTutorial = exModel.mediaTutorial?.type
            mediaUrlTutorial = exModel.mediaTutorial?.url
        }

        // This catches both a missing tutorial and a rejected one.
        if (mediaTypeTutorial.isNullOrBlank() || mediaUrlTutorial.isNullOrBlank()) {
            mediaTypeTutorial = getType(exModel, exModel.media)
            mediaUrlTutorial = getUrl(exModel, exModel.media)
        }

        val data = ExerciseDetailData(
            exercise_name = exModel.nameLocalized,
            exercise_desc = exModel.descLocalized,
            thumbnail =  exModel.thumbnail,
            media_type =  mediaTypeTutorial,
            media_url = mediaUrlTutorial,
            muscles = exModel.muscleGroups?.joinToString(separator = " . ") { it.replaceFirstChar { first -> first.uppercaseChar() } },
            equipments = exModel.equipments?.joinToString(separator = " . ") { it.replaceFirstChar { first -> first.uppercaseChar() } },
            exerciseType = exModel.type,
            steps = exModel.steps?.map {
                // Each step cell carries the total step count, so three steps give three cells
                // that each hold 3. When steps is null, the list is empty.
                ExerciseInstructionCell(
                    it,
                    exModel.steps?.size ?: 0
                )
            } ?: mutableListOf(),
            body_parts = exModel.bodyParts?.joinToString(separator = " . ") { it.replaceFirstChar { first -> first.uppercaseChar() } }
        )
        // The screen receives a one-element list holding the whole detail cell.
        _exerciseLiveData.postValue(DataState.Success(listOf(data)))

    }

    //check mute is configured.
    fun isAudioDisabled(): Boolean {
        val exerciseDetail = (exerciseUnitsToResponseMap[ExerciseDataSource.EXERCISE] as ExerciseDetail)
        // Mute applies only when isNull reports that there is no tutorial, because a tutorial
        // replaces the regular media.
        return exerciseDetail.isMuteVideo == true && isNull(exerciseDetail.mediaTutorial)
    }

    fun isVideoSquare(): Boolean {
        val exerciseDetail = (exerciseUnitsToResponseMap[ExerciseDataSource.EXERCISE] as ExerciseDetail)
        return exerciseDetail.isCropSquare == true && isNull(exerciseDetail.mediaTutorial)
    }

    /**
     * The type comes from the first media item. Without one, it is the image type when a thumbnail
     * exists and the trainer config enables thumbnails, and otherwise an empty string.
     */
    private fun getType(exModel: ExerciseDetail, media: List<MediaModel>?): String {

        val mCurrentMediaType = media?.getOrNull(0)?.type

        return when {
            mCurrentMediaType != null -> mCurrentMediaType
            exModel.thumbnail.isNullOrEmpty().not()
                    && TrainerRepository.trainer?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true -> MediaEnums.IMAGE.value
            else -> ""
        }
    }

    /**
     * For downloadable media types, a local file that exists wins over the remote url. Without
     * one, the result falls back to the first item's url, then the thumbnail under the same config
     * rule, then an empty string.
     */
    private fun getUrl(exModel: ExerciseDetail, media: List<MediaModel>?): String? {

        val mCurrentMediaUrl = when {
            WorkoutUtils.downloadableMediaEnum.contains(media?.getOrNull(0)?.type) -> {
                var filePath: String? = null
                if (media?.getOrNull(0)?.url != null) {
                    media.getOrNull(0)?.let {
                        filePath = WorkoutUtils.getDownloadableFileName(it)
                        // If the file is absent, filePath is reset so that the remote url is used,
                        // as in the first case below.
                        if (!File(filePath!!).exists())
                            filePath = null
                    }
                }
                if (filePath == null) {
                    media?.getOrNull(0)?.url ?: if (exModel.thumbnail.isNullOrEmpty()
                            .not() && TrainerRepository.trainer?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true
                    )
                        exModel.thumbnail
                    else ""

                } else filePath
            }

            media?.getOrNull(0)?.url != null -> media.getOrNull(0)?.url

            exModel.thumbnail.isNullOrEmpty().not() && TrainerRepository.trainer?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true -> exModel.thumbnail

            else -> ""
        }
        return mCurrentMediaUrl
    }

    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> {
        // Each emission is copied into the shared vimeoConfigLiveData, and that same object is
        // returned, so every caller observes one holder.
        return VimeoRepository.getVimeoConfig(id).switchMap {
            vimeoConfigLiveData.value = it
            vimeoConfigLiveData
        }
    }

    private val vimeoConfigLiveData: MutableLiveData<Resource<VimeoConfig>> = MutableLiveData()

    val vimeoMediator = MediatorLiveData<Resource<VimeoConfig>>()

    fun getVimeoUrl(videoUrl: String) {
        // The Vimeo id is the url's last path segment, so ".../video/12345" looks up "12345". A
        // url with no segment adds no source.
        val pathSegments = Uri.parse(videoUrl)?.lastPathSegment
        pathSegments?.let {
            vimeoMediator.addSource(VimeoRepository.getVimeoConfig(it), VimeoObserver())
        }
    }

    val vimeoPlayableUrl = MutableLiveData<String>()

    inner class VimeoObserver: Observer<Resource<VimeoConfig>> {
        override fun onChanged(t: Resource<VimeoConfig>) {
            // A failed lookup posts nothing, so vimeoPlayableUrl keeps its previous value. A
            // successful one with no data posts null.
            if (t.isSuccessful) {
                val config = t.data()
                vimeoPlayableUrl.postValue((config?.playableLink))
            }
        }
    }
}
