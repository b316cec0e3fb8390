/*
 * Drives the challenge detail screen. It loads a challenge's schedule from the explore API, works
 * out the user's enrolment state from the challenge and enrolment dates, and turns the challenge
 * and its linked program into a list of UI cells posted through LiveData. setChallengeId starts a
 * one-shot details request and a combined listener on the challenge, aggregate program progress
 * and active plan streams, and every change re-runs publishState to rebuild the whole cell list.
 * Joining goes through enqueueScheduleChallenge, which gets a Firebase ID token, posts the
 * schedule request and on success writes an initial leaderboard entry once.
 * mChallengeScheduleDetails and mChallengeJoined are the shared state that publishState reads, and
 * both network paths turn non-2xx responses into RequestException through getErrorResult.
 */
package com.seltafen.fitness.leaderboard.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailActionTypes
import com.seltafen.fitness.explore.cell.DetailCardActionCell
import com.seltafen.fitness.explore.cell.DetailCardDualActionCell
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailImageMetaCell
import com.seltafen.fitness.explore.cell.DetailTagCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.explore.cell.ScheduleInfoCard
import com.seltafen.fitness.explore.viewmodel.BaseExploreScheduleViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.leaderboard.getDurationString
import com.seltafen.fitness.modules.groupClasses.GcDetailStepsCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.extension.inferWeeks
import com.seltafen.fitness.support.extension.toCommaReadableValue
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.date
import com.seltafen.fitness.support.helper.startOfDay
import com.seltafen.fitness.support.helper.startOfDayCal
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ChallengeDropIn
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.MasterState
import com.seltafen.repository.model.explorehome.ExploreChallenge
import com.seltafen.repository.model.explorehome.ExploreSchedule
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleResponse
import com.seltafen.repository.model.explorehome.descLocalized
import com.seltafen.repository.model.explorehome.isHidden
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.trainer.ChallengeState
import com.seltafen.repository.platform.data.domain.trainer.ChallengeType
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserProfile
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserSummary
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserWrap
import com.seltafen.repository.platform.data.domain.trainer.IFDChallengeRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDLeaderboardUserRepo
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeoutException
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Reads plan, trainer and user data through static repository objects and Repo.get lookups; the
 * two constructor repositories serve only the details request and the join request.
 */
class ChallengeDetailViewModel(
    val scheduleRepository: ScheduleRepository,
    val homeExploreRepository: HomeExploreRepository,
    app: Application,
    appPreference: AppPreference
) : BaseExploreScheduleViewModel(
    app,
    appPreference
) {

    val loader = MutableLiveData<Event<Boolean>>()
    /**
     * Each publishState run posts a freshly built list, wrapped in Event, holding every cell for
     * the screen.
     */
    val mChallengeLiveData = MutableLiveData<Event<MutableList<Cell>>>()
    /**
     * Gets Unsupported when the challenge type is unknown; otherwise it gets the state derived in
     * publishState, posted just before the cell list.
     */
    val mChallengeStateLiveData = MutableLiveData<Event<ChallengeState>>()

    /**
     * Written only by setChallengeId. While it is null both enqueue methods return without doing
     * anything, and repo lookups fall back to an empty id.
     */
    var mChallengeId: String? = null
        private set

    /**
     * Latches to true. publishState sets it from isJoining or the active plan's challenge state
     * only while it is false, and nothing here resets it.
     */
    private var mChallengeJoined: Boolean = false

    /**
     * Filled by addProgramProgress under the keys calories, duration and totalWorkouts, so it
     * stays empty until the user has joined and the progress card is built.
     */
    private val mCurrentProgressSummary = HashMap<String, Long>()
    /**
     * Set when a join request succeeds and cleared by validateLeaderboardDataWhenJoined, so the
     * leaderboard entry is written at most once per join.
     */
    private var isJoinPerformed = false

    /**
     * Returns challenge schedule details.
     */
    var mChallengeScheduleDetails: ExploreScheduleResponse? = null

    /**
     * Side effect: each call overwrites the program's id with the program id from the challenge's
     * state in IFDChallengeRepo when that state exists; otherwise the id from the details response
     * is kept.
     */
    override fun getProgramSchedule(): ExploreSchedule? {
        return mChallengeScheduleDetails?.program?.also {
            val challenge =
                Repo.get<IFDChallengeRepo>().getChallenge(appPreference.trainerId, mChallengeId ?: "")
            challenge?.state?.let { state ->
                it.id = state.program
            }
        }
    }

    override fun getChallengeId(): String? {
        return mChallengeId
    }

    override fun getChallengeSlot(): String? {
        return mChallengeScheduleDetails?.challenge?.slot
    }


    /**
     * Returns challenge schedule details.
     */
    fun getChallengeSchedule(): ExploreChallenge? {
        return mChallengeScheduleDetails?.challenge
    }

    /**
     * Returns true if the challenge is of type other workout or not.
     */
    private fun isOtherWorkoutChallenge(): Boolean {
        // Compares the raw type string with ChallengeType.OTHER_WORKOUT.value; addProgramProgress
        // uses this to choose target-based progress over program-based progress.
        return mChallengeScheduleDetails?.challenge?.type == ChallengeType.OTHER_WORKOUT.value
    }

    /**
     * the challenge id passed from previous screen
     */
    fun setChallengeId(challengeId: String) {
        // Once details are loaded, a repeated call only republishes; it neither switches to the
        // new id nor opens another listener.
        if (getChallengeSchedule() != null) {
            publishState()
            return
        }
        mChallengeId = challengeId
        enqueueChallengeDetails()
        // The listener starts only when a user id and a non-blank active plan id exist. combine
        // waits for each flow to emit once, and when activePlan() is null the emptyFlow never
        // emits, so this path never republishes.
        launch {
            if (appPreference.userId == null) return@launch
            val planId = PlanRepository.getActivePlan()?.id ?: return@launch
            if (planId.isBlank()) return@launch
            val challengeFlow =
                Repo.get<IFDChallengeRepo>().connectChallenge(appPreference.trainerId, mChallengeId ?: "")
            val progressFlow =
                Repo.get<IFDAggregateProgramProgressRepo>().connectAggregateProgramProgressWrap(planId)
            combine(
                challengeFlow,
                progressFlow,
                PlanRepository.activePlan()?.asFlow() ?: emptyFlow()
            ) { _, _, _ ->
                publishState()
            }.collect()
        }
    }

    /**
     * program id linked to the current challenge
     */
    fun getChallengeScheduleId(): String? {
        // Reads the same challenge state that getProgramSchedule copies into the program id;
        // returns null when the challenge or its state is not in the repo.
        return Repo.get<IFDChallengeRepo>()
            .getChallenge(appPreference.trainerId, mChallengeId ?: "")?.state?.program
    }

    /**
     * cached reference of the current progress summary
     */
    val currentSummary: HashMap<String, Long>
        get() = mCurrentProgressSummary

    /**
     * prepares the data to be shown on UI
     */
    private fun publishState(isJoining: Boolean? = null) {
        // Rebuilds every cell from scratch in a fixed order: banner, title, tags, meta rows and
        // description, then progress and actions for joined users, then program weeks and
        // additional details. isJoining is passed as true after a successful join so that
        // mChallengeJoined is set before the plan reflects the enrolment.
        val cells = mutableListOf<Cell>()
        val challengeSchedule = getChallengeSchedule()
        val programSchedule = getProgramSchedule()
        if (challengeSchedule == null) return

        // An unrecognised type posts only the Unsupported state, and no cell list is posted.
        ChallengeType.getByName(challengeSchedule.type) ?: kotlin.run {
            mChallengeStateLiveData.postValue(Event(ChallengeState.Unsupported))
            return
        }

        val challengeState = PlanRepository.getActivePlan()
            ?.challengeState(mChallengeId ?: "")

        if (mChallengeJoined.not()) {
            // Counts as joined when the active plan reports CURRENT, NEXT or PAST_INGRACE for this
            // challenge. A null plan or any other state leaves it false unless isJoining is given.
            mChallengeJoined = isJoining ?: (challengeState in listOf(
                MasterState.CURRENT,
                MasterState.NEXT,
                MasterState.PAST_INGRACE
            ))

        }

        // Any missing date below keeps the startOfDayCal() value, the same day as today. For
        // example, with no enrolment dates the booking window is today..today, so a user who has
        // not joined sees NotEnrolled.
        val today = startOfDayCal()
        val challengeStartDate = startOfDayCal().apply {
            challengeSchedule.start?.let {
                time = DateHelper.getDate(it, "yyyyMMdd")
            }
        }

        val challengeEndDate = startOfDayCal().apply {
            challengeSchedule.end?.let {
                time = DateHelper.getDate(it, "yyyyMMdd")
            }
        }

        val challengeBookingStartDate = startOfDayCal().apply {
            challengeSchedule.startEnrolment?.let {
                time = DateHelper.getDate(it, "yyyyMMdd")
            }
        }

        val challengeBookingEndDate = startOfDayCal().apply {
            challengeSchedule.endEnrolment?.let {
                time = DateHelper.getDate(it, "yyyyMMdd")
            }
        }

        // Joined users get Started from the start day on and Enrolled before it. Users who have
        // not joined get NotEnrolled while today lies in the enrolment window, both ends
        // inclusive, and NotAccepting otherwise.
        val state: ChallengeState = if (mChallengeJoined) {
            if (challengeStartDate <= today) ChallengeState.Started else ChallengeState.Enrolled
        } else {
            if (today in (challengeBookingStartDate..challengeBookingEndDate)) {
                ChallengeState.NotEnrolled
            } else {
                ChallengeState.NotAccepting
            }
        }

        // Uses the same argument order as daysToGoString, where a positive difference means the
        // start is still ahead. With showDaysBeforeStart 3, a start 5 days away hides progress and
        // program weeks, while a start 2 days away or already passed shows them; a null limit
        // always shows them.
        val showOnHome = DateHelper.getDaysDifference(
            challengeStartDate.time,
            today.time
        ) <= (challengeSchedule.showDaysBeforeStart ?: Int.MAX_VALUE)

        // The banner cell is added only for a non-empty thumbnail.
        challengeSchedule.thumbnail.takeUnless {
            it.isNullOrEmpty()
        }?.let {
            cells.add(
                DetailImageBannerCell(challengeSchedule.thumbnail)
            )
        }

        cells.add(
            DetailTitleCell(challengeSchedule.titleLocalized())
        )

        val tagList = arrayListOf<String>()


        // Joined users get one status tag: a countdown before the start, an ends-today tag on the
        // end day, the ended tag after it, and the active tag in between. Users who have not
        // joined get the countdown only up to the last enrolment day.
        if (mChallengeJoined) {
            if (today < challengeStartDate) {
                tagList.add(daysToGoString(challengeStartDate.time))
            } else if (today == challengeEndDate) {
                tagList.add(
                    "${app.getString(R.string.planEnds)} ${
                        app.getString(R.string.today).lowercase(Locale.getDefault())
                    }"
                )
            } else if (today > challengeEndDate) {
                tagList.add(app.getString(R.string.callEnded))
            } else {
                tagList.add(app.getString(R.string.activeTag))
            }
        } else {
            if (today <= challengeBookingEndDate) {
                tagList.add(daysToGoString(challengeStartDate.time))
            }
        }

        // The enrolment count tag appears only once enrolled reaches the trainer's threshold, or
        // Constants.MIN_ENROLLMENT_THRESHOLD when no trainer is loaded; a null enrolled count is
        // treated as 0 for the comparison.
        val enrollmentLimit = TrainerRepository.getTrainer()?.challengeEnrolledThreshold ?: Constants.MIN_ENROLLMENT_THRESHOLD
        if (enrollmentLimit <= (challengeSchedule.enrolled ?: 0)) {
            tagList.add(
                "${challengeSchedule.enrolled} ${app.getString(R.string.enrolled)}"
            )
        }

        if (tagList.isNotEmpty())
            cells.add(DetailTagCell(tagList))

        val metaIconList = arrayListOf<DetailImageMetaCell>()

        // The calendar row is always added; when start is missing it shows today's date.
        metaIconList.add(
            DetailImageMetaCell(
                iconRes = R.drawable.ic_fd_meta_calendar,
                data = "${DateHelper.format(challengeStartDate.time, "EEE, dd MMM")} " +
                        "\u00B7 ${
                            getDurationString(
                                app,
                                challengeSchedule.duration ?: 0,
                                challengeSchedule.durationType.orEmpty()
                            )
                        }",
                type = ExploreEntryType.WORKOUTS.value
            )
        )

        // Min 2 and max 4 yield the range 2 - 4, equal values yield a single number, and min 0
        // with max 3 drops the zero and yields 3. The workouts and week strings are then appended
        // and the text is lower-cased with the default locale.
        if (programSchedule?.min_wo_week != null && programSchedule.max_wo_week != null) {
            var woWeekText = if (programSchedule.min_wo_week != 0) {
                StringBuilder().append(programSchedule.min_wo_week ?: "").toString()
            } else {
                ""
            }
            if (programSchedule.min_wo_week != programSchedule.max_wo_week) {
                woWeekText =
                    StringBuilder().append(woWeekText).append(if (woWeekText.isEmpty()) "" else " - ")
                        .append(programSchedule.max_wo_week ?: "").toString()
            }

            woWeekText = "$woWeekText ${app.getString(R.string.workouts)} / " +
                    app.getString(R.string.week)

            val woWeekMetaCell = DetailImageMetaCell(
                iconRes = R.drawable.ic_fd_meta_wo_week,
                data = woWeekText.lowercase(Locale.getDefault()),
                type = ExploreEntryType.WORKOUTS.value
            )
            metaIconList.add(woWeekMetaCell)


        }

        // Both bounds are divided by 60 for display, so the stored values are treated as seconds.
        // The minimum shows only when it is positive and above the user's
        // exploreMainWorkoutDuration. For example, min 1800 and max 2700 give 30, then 45 through
        // toCommaReadableValue, and a minimum under 60 seconds shows as 1 rather than 0.
        if (programSchedule?.min_wo_duration != null && programSchedule.max_wo_duration != null) {
            val mainWoDurationForUser = UserRepository.getCurrentUser()?.exploreMainWorkoutDuration ?: 0
            val woDurationMin = programSchedule.min_wo_duration ?: 0
            var woDurText =
                if (woDurationMin > 0 && woDurationMin > mainWoDurationForUser) {
                    val durationMins = woDurationMin / 60
                    "${if (durationMins == 0) 1 else durationMins}"
                } else {
                    ""
                }
            if (programSchedule.min_wo_duration != programSchedule.max_wo_duration) {
                woDurText = "$woDurText${if (woDurText.isEmpty()) "" else " - "}${
                    (programSchedule.max_wo_duration?.div(60))?.toCommaReadableValue() ?: ""
                }"
            }

            woDurText = "$woDurText ${app.getString(R.string.mins)} / " +
                    app.getString(R.string.workout)

            val woWeekMetaCell = DetailImageMetaCell(
                iconRes = R.drawable.ic_fd_meta_wo_mins,
                data = woDurText.lowercase(Locale.getDefault()),
                type = ExploreEntryType.WORKOUTS.value
            )
            metaIconList.add(woWeekMetaCell)
        }

        cells.addAll(metaIconList)

        if (challengeSchedule.descLocalized().isNullOrEmpty().not())
            cells.add(
                DetailDescriptionCell(challengeSchedule.desc)
            )

        // The progress card appears only inside the showOnHome window. The leaderboard action
        // appears from the start day on, and the chat action needs a group chat id on a challenge
        // that is not archived. The dual-action cell is skipped when neither action applies.
        if (mChallengeJoined) {

            if (showOnHome) {
                addProgramProgress(cells, challengeStartDate, challengeEndDate)
            }

            val actionList = ArrayList<DetailCardActionCell>()
            if (challengeStartDate <= today) {
                actionList.add(
                    DetailCardActionCell(
                        R.drawable.ic_fd_leaderboard,
                        app.getString(R.string.viewLeaderboard) as CharSequence,
                        DetailActionTypes.ACTION_LEADERBOARD,
                        ExploreEntryType.WORKOUTS
                    )
                )
            }

            if (challengeSchedule.grp_chat_id.isNullOrEmpty().not()
                && challengeSchedule.archive != true
            ) {
                actionList.add(
                    DetailCardActionCell(
                        R.drawable.ic_nav_chat,
                        app.getString(R.string.chatTab) as CharSequence,
                        DetailActionTypes.ACTION_CHAT,
                        ExploreEntryType.WORKOUTS
                    )
                )
            }

            if (actionList.isNotEmpty()) {
                cells.add(
                    DetailCardDualActionCell(actionList)
                )
            }
        }

        // Program weeks need a visible program and the showOnHome window. activeWeek is passed as
        // maxWeeksToShow: showNxtWeekInDays 14 adds 2 to the current week, and a null value passes
        // null.
        if (programSchedule != null && programSchedule.isHidden().not() && showOnHome) {

            // Days since the start are clamped at 0, so before the start the current week is
            // derived from 0.
            val currentWeek = Math.max(
                0,
                DateHelper.getDaysDifference(today.time, challengeStartDate.time)
            ).inferWeeks()

            val activeWeek = challengeSchedule.showNxtWeekInDays?.div(7)?.let {
                it + currentWeek
            }

            generateWorkoutCells(
                programSchedule,
                cells,
                isMetaCircleEnabled = mChallengeJoined,
                isScheduleLocked = false,
                maxWeeksToShow = activeWeek,
                programStartDate = challengeStartDate.time
            )

            // Adds a placeholder for weeks that are not yet shown. It is skipped only for a loaded
            // user whose showHiddenWeekPlaceholderExplore is false; a null user still gets it.
            UserRepository.getCurrentUser().also {
                if (it != null && !it.showHiddenWeekPlaceholderExplore()) return@also
                // duration is read as days; without it, each key in data counts as 7 days. For
                // example, 28 days gives 4 weeks, and with activeWeek 3 one week remains, so the
                // header reads weekTitle 4.
                val totalWeeks =
                    programSchedule.duration?.toDouble() ?: (programSchedule.data.keys.size * 7).toDouble()
                val durationInWeeks = ceil(totalWeeks / 7).toInt()

                val newActiveWeek = activeWeek ?: programSchedule.data.keys.size

                val remainingWoWeeks = durationInWeeks - newActiveWeek
                val lastHiddenWeek = if (activeWeek != null) {
                    activeWeek
                } else {
                    // Without activeWeek, keys such as w1 and w2 are parsed to 1 and 2, and the
                    // last of the first newActiveWeek numbers becomes lastHiddenWeek; keys that do
                    // not parse become 0 and are dropped. With data w1 and w2 and 4 weeks, the
                    // header reads weekTitle 3 - 4.
                    programSchedule.data.keys.map { it.replace("w", "").toIntOrNull() ?: 0 }
                        .sorted().filter { it != 0 }.take(newActiveWeek).lastOrNull() ?: 0
                }

                // No placeholder is added when the shown weeks already cover the full duration.
                if (newActiveWeek >= durationInWeeks) return@also

                if (lastHiddenWeek >= durationInWeeks) return@also

                val hiddenWeekText =
                    if (remainingWoWeeks == 1) {
                        "${app.getString(R.string.weekTitle)} $durationInWeeks"
                    } else {
                        "${app.getString(R.string.weekTitle)} ${lastHiddenWeek + 1} " +
                                "- $durationInWeeks"
                    }

                cells.add(
                    ScheduleDetailHeaderCell(
                        headerTitle = hiddenWeekText,
                        dataIndex = null,
                        programShowWeekTitleOnCollapse = programSchedule.wk_show_w_title,
                        isFooter = true
                    )
                )

                cells.add(
                    ScheduleInfoCard(
                        null,
                        app.keyToString(
                            "workoutsHiddenWeek",
                            R.string.workoutsHiddenWeek
                        )
                    )
                )
            }

        }

        // Additional details render as a steps cell only when the list is non-empty.
        if (challengeSchedule.additional.isNullOrEmpty().not()) {
            cells.add(
                GcDetailStepsCell(
                    title = app.getString(R.string.challengeAdditionalDetails),
                    steps = challengeSchedule.additional,
                )
            )
        }

        // The state is posted before the cells. postValue lets publishState run from any thread,
        // including the network and flow coroutines that call it.
        mChallengeStateLiveData.postValue(Event(state))
        mChallengeLiveData.postValue(Event(cells))
    }

    /**
     * Builds the progress card from the program progress summary for the challenge's progressId,
     * using an empty id when there is none. Other-workout challenges measure against target
     * workouts or, without a target, against elapsed days over the challenge duration; other types
     * measure against the program's scheduled workout count and tot_days.
     */
    private fun addProgramProgress(
        cells: MutableList<Cell>,
        challStart: Calendar,
        challEnd: Calendar
    ) {
        val progressId = this.getChallengeSchedule()?.progressId() ?: ""
        val summary = getProgramProgressForSchedule(progressId)
        val today = DateHelper.getCurrentDate("yyyyMMdd")
        // daysPassed is the day difference between today and the start date. Any value at or below
        // -1 becomes -1, and an empty start falls back to today.
        val daysPassed = DateHelper.getDaysDifference(
                today,
                getChallengeSchedule()?.start?.ifEmpty {
                    DateHelper.getCurrentDate("yyyyMMdd")
                }, "yyyyMMdd").takeIf { d -> d > -1 } ?: -1
        val totalCaloriesBurnt = summary?.totalCals() ?: 0
        val totalWorkoutSeconds = summary?.workoutDuration() ?: 0
        val totalWorkouts = summary?.workoutCount() ?: 0

        var totalScheduledWorkouts: Int? = null
        var displayDuration: Int = 1
        var completionPercent = 0f

        if (isOtherWorkoutChallenge()) {
            totalScheduledWorkouts =
                mChallengeScheduleDetails?.challenge?.target?.get("workouts")
            displayDuration = mChallengeScheduleDetails?.challenge?.duration ?: displayDuration
            // A target of 10 with 4 workouts done gives 40. No target, with a duration of 30 and
            // 15 days passed, gives 50. A zero target or zero duration gives 0.
            completionPercent = if (totalScheduledWorkouts != null)
                if (totalScheduledWorkouts != 0)
                    (totalWorkouts.toFloat() / totalScheduledWorkouts.toFloat()) * 100f
                else 0f
            else if (displayDuration != 0) {
                ((daysPassed).toFloat() / displayDuration.toFloat()) * 100f
            } else 0f
        } else {
            // A zero scheduled count gives 0 instead of dividing by zero.
            totalScheduledWorkouts =
                getProgramSchedule()?.getWorkoutCountForProgress() ?: 0
            displayDuration = getProgramSchedule()?.tot_days ?: 0
            completionPercent = if (totalScheduledWorkouts == 0) 0f
            else (totalWorkouts.toFloat() / totalScheduledWorkouts.toFloat()) * 100f
        }

        // Clamped so that going past the target or a daysPassed of -1 cannot push the value
        // outside 0..100.
        completionPercent = completionPercent.coerceIn(0f, 100f)

        // The same figures are exposed through currentSummary for callers outside publishState.
        mCurrentProgressSummary["calories"] = totalCaloriesBurnt.toLong()
        mCurrentProgressSummary["duration"] = totalWorkoutSeconds.toLong()
        mCurrentProgressSummary["totalWorkouts"] = totalWorkouts.toLong()

        cells.add(
            ProgramProgressCell(
                SectionType.Workouts.type,
                0,
                DesignType.FullCard,
                progressId,
                "a",
                getProgramSchedule()?.titleLocalized()
                    ?: "N/A",
                challStart.timeInMillis,
                challEnd.timeInMillis,
                displayDuration,
                daysPassed,
                totalScheduledWorkouts ?: 0,
                totalCaloriesBurnt,
                totalWorkoutSeconds,
                totalWorkouts,
                completionPercent,
                iSectionOrder = -1
            )
        )
    }

    /**
     * Created lazily; mScheduleChallengeResponseLive hands out this same instance.
     */
    private val _scheduleChallengeResponse by lazy {
        MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>>()
    }

    val mScheduleChallengeResponseLive: MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>> by lazy {
        _scheduleChallengeResponse
    }

    /**
     * Does nothing without a challenge id, a signed-in Firebase user or a token, and in those
     * cases no loader or response is posted. getIdToken(false) reuses the cached token unless it
     * has expired. fromWarning becomes proceed = true on the request.
     */
    fun enqueueScheduleChallenge(fromWarning: Boolean = false) {
        val challengeId = mChallengeId

        if (challengeId == null) return

        FirebaseAuth.getInstance().currentUser?.getIdToken(false)
            ?.addOnSuccessListener { idTokenResult ->
                val token = idTokenResult.token
                if (token != null) {
                    scheduleChallenge(token, challengeId, fromWarning)
                }
            }
    }

    /**
     * Starts the leaderboard listener before the request, so a later leaderboard emission can also
     * trigger the one-time entry write.
     */
    private fun scheduleChallenge(token: String, oid: String, allowProceed: Boolean = false) {
        viewModelScope.launch {
            checkLeaderboardUser()
            loadingData(true)
            try {
                val response = scheduleRepository.scheduleProgram(
                    token, ExploreScheduleProgramRequest(
                        cid = appPreference.trainerId,
                        oid = oid,
                        type = ExploreEntryType.CHALLENGE.value
                    ).also {
                        if (allowProceed) it.proceed = true
                    }
                ).await()

                // Non-2xx responses become Result.Failure through getErrorResult. Thrown
                // exceptions are caught below, logged only when they are not connectivity errors,
                // and also wrapped in Result.Failure.
                if (response.isSuccessful) {
                    Result.Success(response.body(), response.code())
                } else {
                    getErrorResult(response)
                }
            } catch (ex: Exception) {
                when (ex) {
                    is UnknownHostException, is SocketException, is SocketTimeoutException,
                    is TimeoutException -> {
                    }
                    is ConnectException -> {
                    }
                    else -> {
                        Timber.tag("Network Request").e(ex)
                    }
                }
                Result.Failure(ex)
            }.apply {
                // The loader is cleared on both branches, but a null or non-matching body returns
                // before any response is posted.
                if (this is Result.Success) {
                    loadingData(false)
                    val result = this.body as? ExploreScheduleProgramResponse ?: return@apply
                    // isJoinPerformed must be set before validateLeaderboardDataWhenJoined, which
                    // returns at once while the flag is false. publishState(true) then marks the
                    // user joined without waiting for the plan to update. A body with success
                    // false is still posted as DataState.Success.
                    if (result.success) {
                        isJoinPerformed = true
                        validateLeaderboardDataWhenJoined()
                        publishState(isJoining = true)
                    }
                    _scheduleChallengeResponse.postValue(Event(DataState.Success(result)))
                } else if (this is Result.Failure) {
                    loadingData(false)
                    _scheduleChallengeResponse.postValue(Event(this.toFailureDataState()))
                }
            }
        }
    }


    /**
     * Uses the same token flow as enqueueScheduleChallenge; setChallengeId calls it to load
     * details.
     */
    private fun enqueueChallengeDetails() {
        val challengeId = mChallengeId

        if (challengeId == null) return

        FirebaseAuth.getInstance().currentUser?.getIdToken(false)
            ?.addOnSuccessListener { idTokenResult ->
                val token = idTokenResult.token
                if (token != null) {
                    challengeDetails(token, challengeId)
                }
            }
    }

    private fun challengeDetails(
        token: String,
        oid: String
    ) {
        // Stamps the requested id onto the response's challenge before storing it, so later
        // lookups see the id that was asked for. On failure publishState is still called, and it
        // returns early unless details were stored earlier.
        viewModelScope.launch {
            loadingData(true)
            try {
                val response = homeExploreRepository.getChallengeDetails(
                    token,
                    appPreference.trainerId,
                    oid
                ).await()

                if (response.isSuccessful) {
                    Result.Success(response.body(), response.code())
                } else {
                    getErrorResult(response)
                }
            } catch (ex: Exception) {
                when (ex) {
                    is UnknownHostException, is SocketException, is SocketTimeoutException,
                    is TimeoutException -> {
                    }
                    is ConnectException -> {
                    }
                    else -> {
                        Timber.tag("Network Request").e(ex)
                    }
                }
                Result.Failure(ex)
            }.apply {
                if (this is Result.Success) {
                    loadingData(false)
                    val result = this.body as? ExploreScheduleResponse ?: return@apply
                    result.challenge?.id = oid
                    mChallengeScheduleDetails = result
                    publishState()
                } else if (this is Result.Failure) {
                    loadingData(false)
                    publishState()
                }
            }
        }
    }

    /**
     * builds the failure result from the error body of an unsuccessful response
     */
    private fun getErrorResult(response: Response<*>): Result<Nothing> {
        // Reads the raw error body once and tries three formats; each parse failure yields null. A
        // JsonApiErrorResponse with an errorList wins and maps each source parameter, or an empty
        // key, to its detail with a capitalised first letter, and duplicate parameters keep the
        // last detail. Otherwise a single empty key carries the default message, then the dynamic
        // errors joined with commas, then an empty string.
        val errorJson = response.errorBody()?.source()?.readUtf8()
        Timber.e(errorJson)
        val moshi = Moshi.Builder().build()
        val defaultAdapter: JsonAdapter<DefaultErrorResponse> =
            moshi.adapter(DefaultErrorResponse::class.java)
        val message = try {
            defaultAdapter.fromJson(errorJson)?.message
        } catch (e: Exception) {
            null
        }
        val dynamicAdapter: JsonAdapter<DynamicErrorResponse> =
            moshi.adapter(DynamicErrorResponse::class.java)
        val dynamicMessage = try {
            dynamicAdapter.fromJson(errorJson)?.errors?.values?.flatten()?.joinToString(", ")
        } catch (e: Exception) {
            null
        }
        val jsonApiAdapter: JsonAdapter<JsonApiErrorResponse> =
            moshi.adapter(JsonApiErrorResponse::class.java)
        val jsonApiError = try {
            jsonApiAdapter.fromJson(errorJson)
        } catch (e: Exception) {
            null
        }
        val errorList = jsonApiError?.errorList
        return if (errorList != null) {
            Result.Failure(
                RequestException(
                    response.code(),
                    errorList.associate { error ->
                        (error.source?.parameter ?: "") to error.detail.replaceFirstChar { c ->
                            if (c.isLowerCase()) c.uppercase(Locale.getDefault()) else c.toString()
                        }
                    }
                )
            )
        } else {
            Result.Failure(
                RequestException(
                    response.code(),
                    mapOf("" to (message ?: dynamicMessage ?: ""))
                )
            )
        }
    }

    /**
     * fetch challenge group id
     */
    fun challengeGroupId(): String? {
        return this.getChallengeSchedule()?.grp_chat_id
    }

    /**
     * fetch drop in data
     */
    fun getChallengeDropIn(dropInId: String?): ChallengeDropIn? {
        // A null drop-in id yields null; otherwise the drop-in carries the current challenge id
        // and its localised title.
        if (dropInId == null) return null
        return ChallengeDropIn(
            mChallengeId,
            dropInId
        ).also {
            it.dropInSourceName = getChallengeSchedule()?.titleLocalized()
        }
    }


    /**
     * Runs at most once per successful join because the flag is cleared first. It writes nothing
     * when the leaderboard already holds a user record with a state; otherwise it writes a fresh
     * record with an empty summary and the current user's name and image.
     */
    private fun validateLeaderboardDataWhenJoined() {
        if (isJoinPerformed.not()) {
            return
        }
        isJoinPerformed = false
        val userObj: FDLeaderboardUserWrap? = Repo.get<IFDLeaderboardUserRepo>().getLeaderboardUser(
            appPreference.trainerId, mChallengeId ?: "", appPreference.userId ?: ""
        )
        if (userObj?.state != null) {
            return
        }
        val userProfile = FDLeaderboardUserProfile()
        userProfile.image = UserRepository.getCurrentUser()?.user?.profile?.image
        userProfile.image_data = UserRepository.getCurrentUser()?.user?.profile?.imageData
        userProfile.name = UserRepository.getCurrentUser()?.user?.profile?.name
        launch {
            Repo.get<IFDLeaderboardUserRepo>().updateUserLeaderboard(
                appPreference.trainerId,
                mChallengeId ?: "",
                appPreference.userId ?: "NA",
                FDLeaderboardUserSummary(),
                userProfile,
                true
            )
        }
    }

    /**
     * Each emission from the leaderboard user stream calls validateLeaderboardDataWhenJoined,
     * which does nothing until a join sets isJoinPerformed.
     */
    private fun checkLeaderboardUser() {
        launch {
            Repo.get<IFDLeaderboardUserRepo>().connectLeaderboardUser(
                appPreference.trainerId,
                mChallengeId ?: "",
                appPreference.userId ?: ""
            ).collect {
                validateLeaderboardDataWhenJoined()
            }
        }
    }

    /**
     * For example, a start 3 days ahead gives programStartsIn with 3 and the lower-cased days
     * string, a start 1 day back gives programStartedAgo with 1 and the day string, and the same
     * day gives programStartsToday with the lower-cased today string.
     */
    private fun daysToGoString(startDate: Date): String {
        val daysToGo = DateHelper.getDaysDifference(startDate, startOfDay().date())
        val days = abs(daysToGo)

        val conjunction: String = when (days) {
            0 -> app.getString(R.string.today)
                .lowercase()
            1 -> "$days ${app.getString(R.string.day).lowercase(Locale.ROOT)}"
            else -> "$days ${app.getString(R.string.days).lowercase(Locale.ROOT)}"
        }

        return when {
            daysToGo > 0 -> return app.getString(R.string.programStartsIn, conjunction)
            daysToGo < 0 -> return app.getString(R.string.programStartedAgo, conjunction)
            else -> return app.getString(R.string.programStartsToday, conjunction)
        }
    }
}
