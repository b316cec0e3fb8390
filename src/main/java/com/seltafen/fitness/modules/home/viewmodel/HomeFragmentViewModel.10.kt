package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import android.os.RemoteException
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.cell.homeActivity.SessionHomeCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.model.WorkoutModel
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.core.DayActivityRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutProgress
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutWrap
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.trackers.HealthConnectApi
import com.seltafen.repository.trackers.toDayActivityWrap
import com.seltafen.repository.util.FitnessTracker
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class HomeFragmentViewModel(private val app: Application) : BaseScopeViewModel() {

    private var themeTemplate: ThemeConfig.Template? = null
    internal var workoutAggregateWrap: FDAggregateWorkoutWrap? = null
    private lateinit var dayId: String
    private var day: Day? = null
    private val homeCardsLiveData: MutableLiveData<List<Cell>> = MutableLiveData()

    // Builds the dashboard card for a workout; superset children are built recursively
    private fun makeWorkoutCardCell(
        defaultCardImage: Ref.ObjectRef<String?>,
        viewModel: HomeFragmentViewModel,
        workoutSubTypeTag: TagWrap?,
        fieldArgs: DashboardConfig,
        programSlot: String?,
        shouldDisableImage: Boolean,
        parentWorkout: Workout,
        row: Int,
        col: Int,
        targetAreasTag: TagWrap?,
        workoutModel: WorkoutModel,
        supersetChildren: List<WorkoutModel>?,
    ): WorkoutCardCell? {
        val workout = workoutModel.workout ?: return null
        val workoutId = workout.id
        if (workoutId.isNullOrBlank()) {
            return null
        }
        var cardImage: String? = workout.thumbnailUrl
        if (cardImage.isNullOrBlank()) {
            cardImage = defaultCardImage.element
        }
        // Tag priority runs cardio first, then intro, then the workout's sub type label, then the
        // trainer's default tag; the first match wins and the fallback is an empty string.
        val tag = when {
            workout.type == WorkoutType.CARDIO.value ->
                viewModel.app.keyToString("cardio", R.string.cardio) ?: ""
            workout.intro == true ->
                viewModel.app.keyToString("workoutIntro", R.string.workoutIntro) ?: ""
            workoutSubTypeTag?.valueOf(workout.subType).isNullOrBlank().not() ->
                workoutSubTypeTag?.valueOf(workout.subType) ?: ""
            TrainerRepository.getTrainer()?.trainer?.features?.workoutDefaultTag == true -> {
                viewModel.app.keyToString("defaultWorkoutTag", R.string.defaultWorkoutTag) ?: ""
            }
            else -> ""
        }
        // Full-card layout needs an image, so a blank card image, a program slot tagged
        // "small_card" in the slot tags, or a disabled image under the Silbe template each force
        // the side-image layout instead.
        var layoutType = if (fieldArgs.largeWorkout) DesignType.FullCard else DesignType.TextSideImage
        if (cardImage.isNullOrEmpty()) {
            layoutType = DesignType.TextSideImage
        }
        programSlot?.let {
            val slotTags = TagsRepository.getTagWrap(TAGS.WO_SLOTS.value)
            if (slotTags?.booleanOf(programSlot, "small_card", false) == true) {
                layoutType = DesignType.TextSideImage
            }
        }
        if (shouldDisableImage && viewModel.themeTemplate == ThemeConfig.Template.Silbe) {
            layoutType = DesignType.TextSideImage
        }

        val day = viewModel.day
        // Day tags come from the day's meta entry keyed by this workout's program slot; only tags
        // with a card value in the day tags wrap and not marked "inline" end up on the card.
        val meta = day?.meta?.get(workout.programSlot) as? HashMap<*, *>
        val metaTags = meta?.get("tags") as? List<*>
        // Null when the meta has no tag list; an empty list when tags exist but the day tags wrap
        // is missing or every tag is filtered out.
        val workoutDayTags = metaTags?.let {
            val tagList = mutableListOf<String>()
            val cardTags = TagsRepository.getTagWrap(TAGS.DAY_TAGS.value)
            if (cardTags != null) {
                metaTags.forEach {
                    // A non-string entry in the meta tag list makes this cast throw.
                    val tag = it as String
                    val value = cardTags.cardValueOf(tag)
                    if (value != null) {
                        val isInline = cardTags.booleanOf(tag, "inline", false)
                        if (!isInline) {
                            tagList.add(value)
                        }
                    }
                }
            }
            tagList
        }

        // sub cards
        val supersetSubCards = supersetChildren?.mapNotNull {
            // Children reuse the parent's row, column and program slot, so sub cards sit in the
            // parent's grid position.
            makeWorkoutCardCell(
                defaultCardImage,
                viewModel,
                workoutSubTypeTag,
                fieldArgs,
                programSlot,
                shouldDisableImage,
                parentWorkout,
                row,
                col,
                targetAreasTag,
                it,
                null
            )
        }
        return WorkoutCardCell(
            layoutType,
            row,
            col,
            if (layoutType == DesignType.FullCard) fieldArgs.woAspect.toFloat() else fieldArgs.smallAspect.toFloat(),
            fieldArgs.smallMinHeight.toInt(),
            fieldArgs.showsProgressBar && workout.intro != true,
            workoutId,
            tag,
            workout.subType,
            workoutModel.title ?: "--",
            ViewUtils.optimizedImageUrl(cardImage ?: "").let {
                // An empty optimized URL becomes null so the cell treats it as having no image.
                if (it.isNullOrBlank()) null else it
            },
            workout.duration ?: 0,
            workout.distance?.toFloat() ?: 0f,
            viewModel.getWorkoutProgress(workout).toFloat(),
            workout.targetArea?.mapNotNull { targetAreasTag?.valueOf(it) }
                ?: emptyList(),
            supersetSubCards,
            workout,
            workout.programSlot,
            parentWorkout.isOptional(),
            -1,
            null,
            workout.intro == true,
            workoutDayTags
        )
    }

    private fun getWorkoutProgress(workout: Workout?): Double {
        if (workout == null) {
            return 0.0
        }
        // Progress is looked up by the day's daily id first and falls back to the selected date id
        // when no entry matches.
        val workoutProgress = workoutAggregateWrap?.getWorkoutProgress(day?.dailyId, workout.id)
            ?: workoutAggregateWrap?.getWorkoutProgress(dayId, workout.id)
        return workout.getProgress(workoutProgress)
    }

    private fun getExercisesProgress(
        workoutProgress: WorkoutProgress?,
        workout: Workout?
    ): Double {
        if (workoutProgress == null || workout == null) return 0.0

        if (workout.type.equals(HomeDataUtils.WorkoutTypes.CARDIO.value, false)) {
            if (workout.subType == CardioType.LISS.value) {
                // A LISS cardio workout with no exercises counts as fully done once marked
                // complete; without this it would report 0% because the total is zero.
                if (workoutProgress.exerciseCount == 0 && workoutProgress.is_complete() == true) {
                    return 100.00
                }
            }
        }
        val completed = workoutProgress.completed?.toDouble() ?: 0.0
        val total = workoutProgress.exerciseCount?.toDouble() ?: 0.0
        // Zero total exercises yields 0% rather than dividing by zero; for example 3 of 4
        // completed gives 75.0.
        return if (total == 0.0) 0.0 else ((completed / total) * 100)
    }

    fun getSelectedDate(): String {
        return dayId
    }

    fun getTitleString(): String {
        // Any parse or format failure yields an empty title instead of throwing.
        return try {
            DateHelper.format(
                DateHelper.parse("yyyyMMdd", dayDate),
                "EEE, dd MMM"
            )
        } catch (e: Exception) {
            ""
        }
    }

    fun validateLiveSessionTile(item: SessionHomeCell? = null) {
        // With no item given, the first session cell in the current cards is checked.
        val event = item ?: homeCardsLiveData.value?.filterIsInstance<SessionHomeCell>()?.getOrNull(0)
        event?.let {
            val date_time = Calendar.getInstance()
            date_time.time = it.date.toDate()
            // Session end is its start plus its duration in minutes; once now is past that end,
            // the dashboard refreshes.
            with(CalendarExtension) { date_time.addField(Calendar.MINUTE, it.duration) }
            if (Calendar.getInstance().after(date_time)) {
                refresh()
            }
        }
    }

    fun loadActivityData() {
        val tracker = getConnectedTracker()
        tracker?.let { connectedTracker ->
            if (connectedTracker == FitnessTracker.FITBIT) {
                getFitBitHomeData(dayId)
            }
            if (connectedTracker == FitnessTracker.GOOGLE_FIT) {
                syncGoogleFitData(dayId)
            }
            if (connectedTracker == FitnessTracker.HEALTH_CONNECT) {
                syncHealthConnectData(dayId)
            }
        }
    }


    private fun syncHealthConnectData(dayId: String, sendToView: Boolean = true) {
        viewModelScope.launch {
            try {
                // Without the needed permissions the connection is revoked and the view is still
                // published, so it leaves any loading state.
                if (!HealthConnectApi.isHealthConnectConnectedWithPermissions()) {
                    HealthConnectApi.revokeHealthConnectConnection()
                    publish()
                    return@launch
                }
                val currentDate = DateHelper.getDate(dayId, "yyyyMMdd")
                // Only dates that have started are synced; a future date reads nothing.
                if (currentDate.before(Calendar.getInstance().time)) {
                    val startDate = Calendar.getInstance().apply {
                        time = currentDate
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 1)
                    }

                    var endDate = Calendar.getInstance().apply {
                        time = currentDate
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }

                    val today = Calendar.getInstance().time
                    // When the day's end is already past, it is replaced by now.
                    if (endDate.before(today)) {
                        endDate = Calendar.getInstance()
                    }

                    val response = HealthConnectApi.getHomeData(
                        startDate.toInstant(),
                        endDate.toInstant(),
                    )

                    parseHealthConnectActivityResponse(dayId, response, sendToView)
                    // Backdated sync is checked only after the current day's data is parsed.
                    checkBackdatedTrackerSyncRequired(
                        currentDate,
                        FitnessTracker.HEALTH_CONNECT
                    )
                    trackerSynced()
                }
            } catch (e: Exception) {
                // Only remote exceptions reach the view as an event; every failure still publishes
                // when sendToView is set.
                if (e is RemoteException) {
                    mHealthConnectRemoteExceptionLive.postValue(Event(e))
                }
                if (sendToView)
                    publish()
            }
        }
    }

    private fun parseHealthConnectActivityResponse(date: String, dataReadResponse: AggregationResult, sendToView: Boolean = true) {
            val response = dataReadResponse.toDayActivityWrap(date)
            // The cache is keyed by the view model's dayId, not by the date argument used to build
            // the response.
            HealthConnectApi.updateCache(dayId, response)
            if (sendToView)
                publish()

            // Day activity is written back only when the trainer enables activity tracking and the
            // zero-activity check returns a value.
            if (TrainerRepository.getTrainer()?.trainer?.features?.activity_tracking == true) {
                checkForZeroActivity(response)?.let {
                    DayActivityRepository.updateDayActivity(it)
                }
            }
    }
}
