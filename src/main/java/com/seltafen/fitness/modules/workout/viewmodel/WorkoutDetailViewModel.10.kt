package com.seltafen.fitness.modules.workout.viewmodel

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch
import java.util.Calendar

class WorkoutDetailViewModel : BaseScopeViewModel() {
    lateinit var mWorkoutPassableBundle: WorkoutPassableBundle

    lateinit var mFavoriteInfoWrap: FavoriteInfoWrap

    val mFavoriteLive = MutableLiveData<Event<Boolean>>()

    var mWorkoutDownloadInfo: DwWorkoutWithDwExercise? = null

    val mWorkoutDownloadInfoLive = MutableLiveData<Event<DwWorkoutWithDwExercise>>()

    fun getFitnessDataViaHealthConnect(workoutDuration: Int?, startCal: Calendar, endCal: Calendar)  {
        viewModelScope.launch {
            fitnessDataViaHealthConnectWork(
                startCal,
                endCal,
                this@WorkoutDetailViewModel
            )
        }
    }

    /**
     * Missing heart rate or calorie values are stored as 0; distance is written only when enabled,
     * so otherwise the stored value is kept.
     */
    private fun updateTrackerValues(fitnessData: WorkoutFitnessData, isDistanceEnabled: Boolean = false) {
        WorkoutDayWiseRepository.getLocalCopy()
            ?.dayWise?.min_hr = fitnessData.heartRateMin?.toInt() ?: 0
        WorkoutDayWiseRepository.getLocalCopy()
            ?.dayWise?.max_hr = fitnessData.heartRateMax?.toInt() ?: 0
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.avg_hr =
            fitnessData.heartRateAvg?.toInt() ?: 0
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.cals = fitnessData.calories?.toInt() ?: 0
        if (isDistanceEnabled)
            WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.distance = fitnessData.distance
    }

    var loading = MutableLiveData<Event<Boolean>>()
        private set

    val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()

    fun getVimeoVideo(exploreId: String) {
        loading.postValue(Event(true))
        // A URI with no path segment has no id, so nothing is fetched and loading stays true.
        val vimeoId = Uri.parse(exploreId)?.lastPathSegment ?: return
        val parsedUrl = VimeoRepository.getCachedLink(vimeoId)
        // A cached link skips the network request and is posted right away.
        if (parsedUrl != null) {
            loading.postValue(Event(false))
            mVimeoUrlParsedLive.postValue(Event(parsedUrl))
        } else {
            mVimeoUrlParsedLive.addSource(VimeoRepository.getVimeoConfig(vimeoId)) {
                loading.postValue(Event(false))
                // A failed lookup posts an empty string rather than nothing, so observers always
                // get a reply.
                if (it.isSuccessful()) mVimeoUrlParsedLive.postValue(Event(it.data()?.playableLink ?: "")) else mVimeoUrlParsedLive.postValue(Event(""))
            }
        }
    }

    fun isWorkoutFavorite() : Boolean {
        // A workout with no id is matched as an empty string; a missing workout list means not
        // favorite.
        return mFavoriteInfoWrap.data[ExploreEntryType.WORKOUTS.value]?.toMutableList()?.contains(workout.id.orEmpty()) ?: false
    }

    private lateinit var appPreference : AppPreference

    fun isIntroWorkout() : Boolean{
        return getWorkoutData()?.intro == true
    }

    fun showManualCompletion(): Boolean {
        return mWorkoutPassableBundle.showManualCompletion()
    }

    private fun isBookmarkEnabled(): Boolean {
        val user = UserRepository.getCurrentUser()
        var isBookmarkEnabled = false
        if (user != null) {
            val programLocked = getProgramMeta()?.isRestricted() ?: false
            val bookmarkEnabled = user.isExploreBookmarkEnabled(ExploreTabType.WORKOUT.value)
            isBookmarkEnabled = bookmarkEnabled == true && UserRepository.getCurrentUser()?.isExploreLocked() == false && !programLocked && !isIntroWorkout()
        }
        // The bundle must also allow bookmarks; a missing user, locked explore, restricted program
        // or intro workout turns bookmarking off.
        return isBookmarkEnabled && mWorkoutPassableBundle.showBookmark()
    }

    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        if (fav?.isSuccessful() == true) {
            (fav.data() as? FavoriteInfoWrap)?.let { mFavoriteInfoWrap = it.deepCopy() }
            mFavoriteLive.postValue(Event(true))
        }
    }

    fun toggleBookmark(id: String = workout.id.orEmpty(), type: String = ExploreEntryType.WORKOUTS.value) {
        // A missing list for this type is created holding just this id; an existing one is toggled
        // in place, so repeated calls add and remove the id alternately.
        if (mFavoriteInfoWrap.data[type] != null) {
            if (mFavoriteInfoWrap.data[type]?.contains(id) == true) {
                (mFavoriteInfoWrap.data[type] as MutableList<String>).remove(id)
            } else {
                (mFavoriteInfoWrap.data[type] as MutableList<String>).add(id)
            }
        } else {
            (mFavoriteInfoWrap.data as MutableMap<String, List<String>>)[type] = listOf(id)
        }
        // The edited copy is pushed to the repository and observers are told to refresh the
        // favorite state.
        AppInfoRepository.update(mFavoriteInfoWrap)
        mFavoriteLive.postValue(Event(true))
    }

    fun shouldShowWearableDialog(): Boolean {
        return TrainerRepository.getTrainer()?.showWearableConnectPopup() == true &&
                UserRepository.getCurrentUser()?.showWearableConnectPopup() == true
    }

    fun shouldShowWearableConnectDialog(): Boolean {
        // With no trainer threshold set, the popup is shown until the counter reaches 3.
        val threshold = TrainerRepository.getTrainer()?.wearableConnectPopupThreshold ?: 3
        return TrainerRepository.getTrainer()?.showWearableConnectPopup() == true &&
                appPreference.woWearableDialogCounter < threshold
    }

    fun isDownloadAllowed(): Boolean {
        if (!isConfigDownloadAllowed()) return false
        val allowedMedias = WorkoutUtils.getDownloadableMediaEnum()
        val downloadable = if (!workout.wOGroups.isNullOrEmpty()) {
            exerciseDownloadMap.values.filter {
                // Thumbnail media counts only when the trainer shows exercise thumbnails in
                // progress; exercises with no media are dropped from the check.
                return@filter if (it.exerciseMedia != null && it.exerciseMedia?.isThumb() == true) {
                    TrainerRepository.getTrainer()?.shouldShowExerciseThumbnailWoProgress() == true
                } else if (it.exerciseMedia != null) {
                    true
                } else
                    false
            }.let {
                // A grouped workout with no exercise carrying eligible media is never
                // downloadable, even if every setting allows it.
                if (it.isEmpty()) return false
                // An entry whose media is null passes here, though the filter above has already
                // removed such entries.
                it.all { detail ->
                    detail.exerciseMedia?.let { media -> allowedMedias.contains(media.type) } ?: true
                }
            }
        } else if (workout.isSingleVideo() == true) {
            // A known media type decides on its own; otherwise the struct workout setting applies
            val mediaType = workout.media?.getOrNull(0)?.type
            if (mediaType != null) {
                return allowedMedias.contains(mediaType) &&
                        TrainerRepository.getTrainer()?.isSingleWorkoutDownloadEnable() == true &&
                        workout.media?.getOrNull(0)?.url != null
            }
            // A single-video workout with no first media type falls through to the struct workout
            // setting below.
            true
        } else
            return false
        // When the trainer has no struct setting, download is allowed by default; a single-video
        // workout returns earlier, so this setting only gates grouped workouts and the fallthrough
        // case.
        return downloadable && TrainerRepository.getTrainer()?.isStructWorkoutDownloadEnable() ?: true
    }

    fun isMediaDownloadEligible(mediaModel: MediaModel): Boolean {
        return if (mediaModel.isThumb()) {
            TrainerRepository.getTrainer()?.shouldShowExerciseThumbnailWoProgress() ?: false
        } else {
            WorkoutUtils.getDownloadableMediaEnum().contains(mediaModel.type)
        }
    }

    /**
     * Settings differ by workout shape: grouped workouts default to allowed when no trainer is
     * loaded, single-video workouts default to denied.
     */
    fun isConfigDownloadAllowed() = if (!workout.wOGroups.isNullOrEmpty()) {
        TrainerRepository.getTrainer()?.isStructWorkoutDownloadEnable() ?: true
    } else if (workout.isSingleVideo() == true) {
        TrainerRepository.getTrainer()?.isSingleWorkoutDownloadEnable() ?: false
    } else
        false
}
