/*
 * Backs a program schedule detail screen. It fetches one schedule with a Firebase ID token, turns
 * it into a list of Cell objects and publishes them and every request result as one-shot Event
 * values through LiveData. The data path is setExploreCell, then enqueueScheduleDetails, then
 * getScheduleDetails, then createCells, then mCellListLive. createCells also runs again when the
 * current user LiveData succeeds or the active plan's progress flow emits; both listeners are
 * started from init. Scheduling and exiting a program follow the same token-then-coroutine
 * pattern, toggle loader around the call and turn error bodies into a RequestException keyed by
 * parameter name.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailExitScheduleCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailImageMetaCell
import com.seltafen.fitness.explore.cell.DetailImageMetaListCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.seltafen.fitness.explore.cell.ScheduleInfoCard
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.modules.profile.utils.DurationType
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.extension.inferWeeks
import com.seltafen.fitness.support.extension.toCommaReadableValue
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.date
import com.seltafen.fitness.support.helper.startCalendar
import com.seltafen.fitness.support.helper.startOfDayCal
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.extension.localized
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.model.explorehome.ExploreExitProgramRequest
import com.seltafen.repository.model.explorehome.ExploreExitProgramResponse
import com.seltafen.repository.model.explorehome.ExploreSchedule
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleResponse
import com.seltafen.repository.model.explorehome.descLocalized
import com.seltafen.repository.model.explorehome.hasFixedStartDate
import com.seltafen.repository.model.explorehome.isHidden
import com.seltafen.repository.model.explorehome.isRestricted
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Deferred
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

/**
 * The two repositories are used for network calls only: exploreRepository fetches details, and
 * scheduleRepository schedules and exits. Plan, trainer, user and progress state come from the
 * static repositories and Repo.get.
 */
class ProgramScheduleDetailViewModel(
    val exploreRepository: HomeExploreRepository,
    val scheduleRepository: ScheduleRepository,
    appPreference: AppPreference,
    app: Application
) : BaseExploreScheduleViewModel(app, appPreference) {
    /**
     * Set by setExploreCell; its exploreId is the default oid that enqueueScheduleProgram sends.
     */
    var mExploreCell: ExploreItemCell? = null
    /**
     * Holds the last schedule loaded by getScheduleDetails. The user and progress listeners
     * rebuild cells from it, and its slot is sent with the schedule and exit requests.
     */
    var mExploreSchedule: ExploreSchedule? = null

    /**
     * getScheduleDetails, scheduleProgram and exitProgram each post true before their request and
     * false on both the success and failure branches.
     */
    val loader: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /**
     * Each private holder and its public alias resolve to the same MutableLiveData instance, so
     * observers of the public name receive what the private one posts.
     */
    private val _scheduleDetailResponse by lazy { MutableLiveData<Event<DataState<ExploreScheduleResponse>>>() }
    val mScheduleDetailResponseLive by lazy { _scheduleDetailResponse }

    private val _scheduleExitProgramResponse by lazy { MutableLiveData<Event<DataState<ExploreExitProgramResponse>>>() }
    val mScheduleExitProgramResponse by lazy { _scheduleExitProgramResponse }

    private val _scheduleProgramResponse by lazy { MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>>() }
    val mScheduleProgramResponseLive by lazy { _scheduleProgramResponse }

    /**
     * Carries only a true flag: an auto-trial scheduling request posts true here whether it
     * succeeds or fails.
     */
    private val _scheduleAutoTrialProgramResponse by lazy { MutableLiveData<Event<Boolean>>() }
    val mScheduleAutoTrialProgramResponse by lazy { _scheduleAutoTrialProgramResponse }

    /**
     * Rebuilt in place by createCells. A non-empty list also works as a cache:
     * enqueueScheduleDetails re-posts it instead of fetching again.
     */
    var mCellList = mutableListOf<Cell>()
    val mCellListLive = MutableLiveData<Event<List<Cell>>>()

    /**
     * Fed by UserRepository.current through getUserDetail; it emits true after a successful user
     * update has rebuilt the cells.
     */
    private val _userProfileLive: MediatorLiveData<Event<Boolean>> by lazy { MediatorLiveData() }
    val mUserProfileLive: LiveData<Event<Boolean>> by lazy { _userProfileLive }

    /**
     * Copied from the explore cell's isLocked and passed to generateWorkoutCells on every rebuild.
     */
    var isScheduleCollectionLocked = false
    /**
     * When true, isScheduleRestricted reports false even for a restricted schedule.
     */
    var isReschedule = false
    val mDialogDatePickerLive = MutableLiveData<Event<Boolean>>()
    val mDialogWeekdayPickerLive = MutableLiveData<Event<Boolean>>()
    private var activeProgramMeta: ProgramMeta? = null
    var mPickedDate: String = ""
    /**
     * mPickedWeek and mPickedDay are 1-based and become the request offset in scheduleProgram; the
     * defaults of 1 and 1 give an offset of 0.
     */
    var mPickedWeek: Int = 1
    var mPickedDay: Int = 1
    var scheduleConnectionLockedPacks: List<String>? = null
    /**
     * Both challenge getters return null. The schedule is exposed to the base class only through
     * getProgramSchedule, which returns mExploreSchedule.
     */
    override fun getChallengeId(): String? {
        return null
    }

    override fun getChallengeSlot(): String? {
        return null
    }

    override fun getProgramSchedule(): ExploreSchedule? {
        return mExploreSchedule
    }

    /**
     * Registers the two listeners that keep the cells current. One is the user LiveData source.
     * The other is a coroutine that collects progress for the active plan. Neither rebuilds
     * anything until mExploreSchedule has been loaded.
     */
    private fun getUserDetail() {
        // Removing the source first keeps a second call from throwing on a re-added source, and
        // from attaching two observers to the same LiveData.
        _userProfileLive.removeSource(UserRepository.current)
        _userProfileLive.addSource(UserRepository.current) {
            if (it?.isSuccessful() == true) {
                // rebuild the cells that depend on the current user
                mExploreSchedule?.let {
                    createCells(it)
                }

                _userProfileLive.postValue(Event(true))
            }
        }

        // The progress flow is collected only when an active plan with a non-blank id exists at
        // this moment. A plan that becomes active later does not start collection here.
        launch {
            val activePlan = PlanRepository.getActivePlan() ?: return@launch
            val planId = activePlan.id
            if (planId.isNullOrBlank()) return@launch

            // connectAggregateProgramProgressWrap may return null, in which case nothing is
            // collected; each emitted value is ignored and only triggers a rebuild.
            Repo.get<IFDAggregateProgramProgressRepo>().let { provider ->
                provider.connectAggregateProgramProgressWrap(planId)?.collect {
                    // refresh the progress shown in the cells
                    mExploreSchedule?.let { schedule -> createCells(schedule) }
                }
            }
        }
    }

    /**
     * Runs at construction, before any schedule is loaded, so the first rebuilds triggered by the
     * listeners find mExploreSchedule null and do nothing.
     */
    init {
        getUserDetail()
    }

    /**
     * Entry point for the screen. The lock flag and packs must be stored before the fetch, because
     * createCells reads isScheduleCollectionLocked when the response arrives.
     */
    fun setExploreCell(cell: ExploreItemCell) {
        mExploreCell = cell
        isScheduleCollectionLocked = cell.isLocked
        scheduleConnectionLockedPacks = cell.packs
        enqueueScheduleDetails(cell.exploreId)
    }

    private fun enqueueScheduleDetails(id: String) {
        // An empty list means nothing has been built yet, so a fetch is needed. getIdToken(false)
        // reuses a cached token instead of forcing a refresh. With no signed-in user, or with a
        // null token, no request is made and no result is posted.
        if (mCellList.isEmpty()) {
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)
                ?.addOnSuccessListener {
                    it.token?.let { token -> getScheduleDetails(id, token) }
                }
        } else
            mCellListLive.postValue(Event(mCellList))
    }

    private fun getScheduleDetails(
        id: String,
        token: String
    ) {
        launch {
            loader.postValue(Event(true))

            // Users without a current profile are sent as the LEAD user type; the pack id and the
            // custom-purchase flag are then null.
            val call: Deferred<Response<ExploreScheduleResponse>> =
                exploreRepository.getScheduleDetails(
                    token,
                    appPreference.getTrainerId(),
                    id,
                    UserRepository.currentUser?.userType()?.value ?: UserStateType.LEAD.value,
                    UserRepository.currentUser?.activePackId,
                    UserRepository.currentUser?.isCustomPurchase()
                )
            // The try expression yields a Result for every outcome: HTTP success, HTTP error or a
            // thrown exception. The when below then only has to branch on Success and Failure.
            when (val msg = try {
                val response = call.await()
                if (response.isSuccessful()) {
                    Result.Success(response.body(), response.code())
                } else {
                    // The error body is read as UTF-8 text once and then offered to three Moshi
                    // adapters. Each attempt is wrapped in runCatching, so a body that does not
                    // match a shape gives null instead of throwing.
                    val json = response.errorBody()?.source()?.readUtf8()
                    Timber.e(json)

                    val moshi = Moshi.Builder().build()

                    val defaultErrorMsg = moshi.adapter(DefaultErrorResponse::class.java)
                        .runCatching { this.fromJson(json)?.message }
                        .getOrNull()

                    // For a body whose errors map holds lists of messages, every list is flattened
                    // into one string; for example, {"a":["x"],"b":["y","z"]} becomes "x, y, z".
                    val dynamicErrorMsg = moshi.adapter(DynamicErrorResponse::class.java)
                        .runCatching { this.fromJson(json)?.errors?.values?.flatten()?.joinToString(", ") }
                        .getOrNull()

                    // The JSON:API shape wins when it parses. Each entry becomes parameter name to
                    // capitalized detail, with a missing parameter mapped to the empty key.
                    // Entries that share a parameter keep the last detail, as associate does.
                    val jsonErrorMsg = moshi.adapter(JsonApiErrorResponse::class.java)
                        .runCatching { this.fromJson(json) }.getOrNull()?.errorList
                    if (jsonErrorMsg != null) {
                        val errorsMap =
                            jsonErrorMsg.associate { it.source?.parameter.orEmpty() to it.detail.capitalize() }
                        Result.Failure(
                            RequestException(response.code(), errorsMap)
                        )
                    } else {
                        // Otherwise a single entry under the empty key carries the plain message
                        // if present, else the joined dynamic messages, else an empty string.
                        val errorsMap =
                            mapOf("" to (defaultErrorMsg ?: dynamicErrorMsg.orEmpty()))
                        Result.Failure(
                            RequestException(response.code(), errorsMap)
                        )
                    }
                }
            } catch (e: Exception) {
                // Connectivity and timeout exceptions are not logged, but every caught exception
                // still becomes a Result.Failure below.
                if (e is UnknownHostException
                    || e is SocketException
                    || e is SocketTimeoutException
                    || e is TimeoutException
                    || e is ConnectException) {
                } else {
                    Timber.tag("Network Request").e(e)
                }
                Result.Failure(e)
            }) {
                is Result.Success -> {
                    loader.postValue(Event(false))
                    // A successful response with a null body hides the loader but posts neither
                    // cells nor a response event.
                    msg.body?.let { body ->
                        body.program.data.values.forEach {
                            it.values.forEach {
                                it.main?.updateThumbnail()
                                it.other?.forEach { it.updateThumbnail() }
                            }
                        }

                        mExploreSchedule = body.program

                        // Falls back to the id that was requested when the response omits one.
                        // createCells needs the id to look up plan masters and progress.
                        if (mExploreSchedule?.id.isNullOrBlank())
                            mExploreSchedule?.id = id

                        createCells(body.program)

                        _scheduleDetailResponse.postValue(Event(DataState.Success(body)))
                    }
                }
                is Result.Failure -> {
                    // The failure is converted by toFailureDataState and delivered on the same
                    // LiveData that carries a successful detail response.
                    loader.postValue(Event(false))
                    _scheduleDetailResponse.postValue(Event(msg.toFailureDataState()))
                }
            }
        }
    }


    /**
     * Reached from the detail response, the user LiveData observer and the progress flow
     * collector. The lock on the view model keeps one rebuild's clear and adds from interleaving
     * with another. The order of adds is the on-screen order: banner, title, made-by, meta,
     * description, progress, workouts, hidden-week placeholder, exit.
     */
    @Synchronized
    private fun createCells(data: ExploreSchedule) {
        mCellList.clear()
        // The banner appears only for a non-empty thumbnail. It is marked as video when the first
        // media entry's type maps to YouTube, video or Vimeo.
        data.thumbnail?.takeIf { it.isNotEmpty() }?.let {
            val isWithVideo =
                listOf(MediaEnums.YOUTUBE, MediaEnums.VIDEO, MediaEnums.VIMEO).contains(
                    data.media?.getOrNull(0)?.type?.let {
                        it.toMediaEnum()
                    }
                )
            mCellList.add(DetailImageBannerCell(it, isWithVideo))
        }
        data.titleLocalized()?.let {
            mCellList.add(DetailTitleCell(it))
        }

        data.madeby?.let { madeby ->
            mCellList.add(ScheduleDetailMadeByCell(madeby))
        }

        // The meta cells are collected separately, because whether they are grouped into one list
        // cell or added one by one is decided only after all three are built.
        val detailImageMetaCells = mutableListOf<DetailImageMetaCell>()

        // The flag records that localized duration text was added, so the numeric duration below
        // is then skipped.
        var durationText = false
        // Duration text
        if (data.duration != null || data.duration_text != null) {
            data.duration_text?.let {
                detailImageMetaCells.add(
                    DetailImageMetaCell(
                        R.drawable.ic_fd_meta_calendar,
                        it.localized(data.duration_text_locales),
                        ExploreEntryType.WORKOUTS.value
                    )
                )
                durationText = true
            }

            // Duration
            data.duration?.let {
                if (!durationText) {
                    // A missing durationType becomes the empty string, which matches none of the
                    // known types and falls through to the raw "duration type" text.
                    val durationString = getDurationString(it, data.durationType ?: "")
                    detailImageMetaCells.add(
                        DetailImageMetaCell(
                            R.drawable.ic_fd_meta_calendar,
                            durationString.lowercase(),
                            ExploreEntryType.WORKOUTS.value
                        )
                    )
                }
            }
        }

        // Workouts per week
        if (data.min_wo_week != null || data.max_wo_week != null) {
            // Examples: min 3 and max 5 give "3-5", min 3 and max 3 give "3", and min 0 with max 4
            // gives "4". A null min also starts empty, so only the max is shown.
            var woPerWeekString = ""
            if (data.min_wo_week != 0) {
                woPerWeekString = (data.min_wo_week ?: "").toString()
            }
            if (data.min_wo_week != data.max_wo_week) {
                woPerWeekString += if (woPerWeekString.isEmpty()) "" else "-"
                woPerWeekString += data.max_wo_week ?: ""
            }
            woPerWeekString += " ${app.getString(R.string.workouts)} / ${
                app.getString(R.string.week)
            }"
            detailImageMetaCells.add(
                DetailImageMetaCell(
                    R.drawable.ic_fd_meta_wo_week,
                    woPerWeekString.lowercase(),
                    ExploreEntryType.WORKOUTS.value
                )
            )
        }

        // workout duration
        val userWorkoutTimeThreshold = UserRepository.currentUser?.exploreMainWorkoutDuration ?: 0
        if (data.min_wo_duration != null || data.max_wo_duration != null) {
            var woDurationString = ""

            // Durations are in seconds. The minimum is shown only when it is positive and above
            // the user's threshold, and it is rounded down to whole minutes with a floor of 1; for
            // example, 30 s shows as 1.
            if ((data.min_wo_duration ?: 0) > 0 && (data.min_wo_duration
                    ?: 0) > userWorkoutTimeThreshold
            ) {
                val mins =
                    ((data.min_wo_duration ?: 0) / 60).takeIf { it != 0 } ?: 1 // minimum show 1min
                woDurationString = mins.toString()
            }
            // Examples: min 1200 and max 2700 with a zero threshold give "20-45". A min at or
            // below the threshold leaves only the max, as "45". A null max adds nothing after the
            // dash.
            if (data.min_wo_duration != data.max_wo_duration) {
                val maxDurationMins =
                    data.max_wo_duration?.let { (it / 60).toCommaReadableValue() } ?: ""
                woDurationString += if (woDurationString.isEmpty()) "" else "-"
                woDurationString += maxDurationMins
            }

            woDurationString += " ${app.getString(R.string.mins)} / ${
                app.getString(
                    R.string.workout
                )
            }"

            detailImageMetaCells.add(
                DetailImageMetaCell(
                    R.drawable.ic_fd_meta_wo_mins,
                    woDurationString.lowercase(),
                    ExploreEntryType.WORKOUTS.value
                )
            )
        }
        // Users without a profile get the flat layout; the same flag is passed to
        // generateWorkoutCells and also controls the header divider.
        val showCircle = UserRepository.currentUser?.showScheduleMetaCircles() ?: false

        if (showCircle) {
            mCellList.add(DetailImageMetaListCell(detailImageMetaCells))
        } else {
            mCellList.addAll(detailImageMetaCells)
        }

        data.descLocalized()?.let {
            if (it.isNotEmpty()) {
                mCellList.add(DetailDescriptionCell(it))
            }
        }

        // The progress cell needs three things: a schedule master in slot "a" of the active plan,
        // the plan id and a non-blank schedule id. Without all of them scheduleMaster stays null
        // and no cell is added.
        val activePlan = PlanRepository.getActivePlan()
        val scheduleMasters = activePlan?.getActiveMasters(ExploreEntryType.SCHEDULES)

        // A null slot is compared as the empty string, so only an explicit "a" matches.
        val master = scheduleMasters?.firstOrNull { it.slot ?: "" == "a" }

        val scheduleId = mExploreSchedule?.id

        // The pair carries the master for this schedule, taking the future-adjusted one before the
        // scheduled one, together with the plan id. The master half can be null while the pair
        // itself is not.
        val scheduleMaster = if (scheduleId.isNullOrBlank()) null else {
            val planId = PlanRepository.getActivePlan()?.id
            if (planId.isNullOrBlank()) null else {
                (master?.futureAdjustedCurrentMaster(scheduleId) ?: master?.scheduledWorkoutMaster(scheduleId)) to planId
            }
        }

        // Stays null unless a progress cell is built; generateWorkoutCells receives it as the
        // schedule's start.
        var startDate: Date? = null

        // schedule progress cell
        scheduleMaster?.let { (scheduleMaster, planId) ->
            mExploreSchedule?.id?.takeUnless { it.isBlank() }?.let { currentScheduleId ->
                val progress = Repo.get<IFDAggregateProgramProgressRepo>().getAggregateProgramProgressWrap(planId)
                    ?.state?.map?.get(currentScheduleId)
                // Progress is read from the cached aggregate state under this schedule's id, and a
                // missing entry counts as zero completed workouts.
                val completedWorkoutCount = progress?.workoutCount() ?: 0
                // The cell is still shown without a master when workouts were already completed,
                // for example after the schedule ended. In that case the day index stays -1 and
                // the dates are null.
                if (scheduleMaster != null || completedWorkoutCount != 0) {

                    startDate = scheduleMaster?.date?.date()

                    // -1 marks "no current day": it is kept when there is no master or when
                    // indexForDate returns null for today's start of day.
                    var days: Int? = -1

                    scheduleMaster?.let {
                        val currentDate = System.currentTimeMillis().startCalendar().time
                        days = it.indexForDate(currentDate)
                        if (days == null) days = -1
                    }

                    // Calories and duration are summed over every workout of every day in the
                    // progress, and null days or values count as 0.
                    val burnedCalories = progress?.days?.entries?.sumOf { day ->
                        day.value?.entries?.sumOf { it.value?.calories ?: 0 } ?: 0
                    }
                    val burnedDuration = progress?.days?.entries?.sumOf { day ->
                        day.value?.entries?.sumOf { it.value?.duration ?: 0 } ?: 0
                    }

                    val totalWorkoutCount = mExploreSchedule?.getWorkoutCountForProgress() ?: 0
                    // For example, 6 of 24 workouts gives 25%. The value is capped at 100, and a
                    // zero total gives 0 rather than dividing by zero.
                    val workoutCompletionProgress = kotlin.math.min(
                        100F,
                        if (totalWorkoutCount == 0) 0F else completedWorkoutCount.toFloat() / totalWorkoutCount * 100F
                    )

                    mCellList.add(
                        ProgramProgressCell(
                            SectionType.Workouts.type,
                            0,
                            DesignType.FullCard,
                            currentScheduleId,
                            mExploreSchedule?.slot ?: "a",
                            mExploreSchedule?.titleLocalized() ?: "N/A",
                            scheduleMaster?.date,
                            scheduleMaster?.endDate()?.time,
                            mExploreSchedule?.tot_days ?: 0,
                            if (days!! > -1) days!! else -1,
                            totalWorkoutCount,
                            burnedCalories ?: 0,
                            burnedDuration ?: 0,
                            completedWorkoutCount,
                            workoutCompletionProgress,
                            null,
                            -1
                        )
                    )
                }
            }
        }


        // Hidden schedules get no workout cells and no placeholder, but they still get the
        // progress and exit cells.
        if (!data.isHidden()) {
            // A null cap means every week key in data is shown; otherwise only weeks up to the
            // value returned by getMaxWeeksToShow are shown.
            val maxWeeksToShow = data.getMaxWeeksToShow()
            generateWorkoutCells(
                data,
                mCellList,
                showCircle,
                isScheduleCollectionLocked,
                maxWeeksToShow,
                startDate
            )

            // placeholder for the weeks that are not shown yet
            if (UserRepository.currentUser?.showHiddenWeekPlaceholderExplore() != false) {
                // The total week count comes from duration in days, or from seven days per week
                // key when duration is null. It is rounded up, so 50 days gives 8 weeks.
                val weeks = Math.ceil(
                    (data.duration ?: (data.data.keys.size * 7)).toDouble()
                            / 7
                ).toInt()
                val onScreenWeeks = maxWeeksToShow ?: data.data.keys.size
                val remainingWeeks = weeks - onScreenWeeks

                // Without a week cap this is the highest numbered week key on screen. Keys are
                // parsed by stripping "w", and keys that don't parse become 0 and are dropped.
                // take(onScreenWeeks) keeps every key, so the last one is the largest week number.
                // If no key parses, the week number falls back to 0.
                val firstWeekNo = maxWeeksToShow ?: run {
                    data.data.keys.map { it.replace("w", "").toIntOrNull() ?: 0 }.sorted()
                        .filter { it != 0 }.take(onScreenWeeks).lastOrNull() ?: 0
                }

                // For example, with 8 weeks and a cap of 3, five weeks are hidden, and the header
                // reads the weekTitle string followed by "4 - 8". With exactly one hidden week it
                // names only the last week.
                if (onScreenWeeks < weeks && firstWeekNo < weeks) {
                    val heading = if (remainingWeeks == 1)
                        "${app.getString(R.string.weekTitle)} $weeks"
                    else
                        "${app.getString(R.string.weekTitle)} ${firstWeekNo + 1} - $weeks"

                    mCellList.add(
                        ScheduleDetailHeaderCell(
                            heading,
                            null,
                            data.wk_show_w_title,
                            showDivider = !showCircle
                        )
                    )

                    // The info card's text comes from keyToString for "workoutsHiddenWeek", with
                    // the bundled string resource as the second source.
                    mCellList.add(
                        ScheduleInfoCard(
                            null,
                            keyToString(
                                app, "workoutsHiddenWeek",
                                R.string.workoutsHiddenWeek
                            )
                        )
                    )
                }
            }
        }

        // The exit cell needs the trainer to enable exiting and this schedule id to appear among
        // the current entries of the active plan's schedule masters.
        val trainer = TrainerRepository.trainer
        if (trainer?.isExitProgramEnabled() == true) {
            // exit is offered only while this schedule is one of the active ones
            val isActiveSchedule = PlanRepository.getActivePlan()?.getActiveMasters(
                ExploreEntryType.SCHEDULES
            )?.any { master ->
                master.current?.any { it.master.id == data.id } == true
            } == true
            if (isActiveSchedule) {
                mCellList.add(
                    DetailExitScheduleCell(
                        keyToString(
                            app,
                            "exitProgramDescription",
                            R.string.exitProgramDescription
                        ),
                        keyToString(
                            app,
                            "exitProgramCta",
                            R.string.exitProgramCta
                        ),
                        data.id.orEmpty(),
                        ExploreEntryType.SCHEDULES
                    )
                )
            }
        }

        // One post per rebuild carries the whole list, so observers get the final list rather than
        // partial states.
        mCellListLive.postValue(Event(mCellList))
    }

    /**
     * Turns a day count into a pluralized label, using integer division. For example, WEEK with 28
     * gives 4 weeks, and MONTH with 90 gives 3 months.
     */
    private fun getDurationString(duration: Int, durationType: String): String {
        return when {
            durationType == DurationType.DAYS.value -> {
                app.resources.getQuantityString(
                    R.plurals.day_data_plurals,
                    duration,
                    duration.toString()
                )
            }

            durationType == DurationType.WEEK.value -> {
                app.resources.getQuantityString(
                    R.plurals.week_data_plurals,
                    duration / 7,
                    (duration / 7).toString()
                )
            }

            // A month count that is a multiple of 12 is shown in years instead; for example, 360
            // days is 12 months, which shows as 1 year.
            durationType == DurationType.MONTH.value -> {
                if (duration / 30 % 12 == 0) {
                    app.resources.getQuantityString(
                        R.plurals.year_data_plurals,
                        (duration/30)/12,
                        ((duration/30)/12).toString()
                    )
                } else {
                    app.resources.getQuantityString(
                        R.plurals.month_data_plurals,
                        duration/30,
                        (duration/30).toString()
                    )
                }
            }

            else -> "$duration $durationType"
        }
    }

    /**
     * Public entry for both a normal and an auto-trial scheduling request; fromWarning becomes
     * shouldProceed, which sets the request's proceed flag.
     */
    fun enqueueScheduleProgram(
        oid: String = mExploreCell?.exploreId.orEmpty(),
        startDate: String,
        isAutoTrialSchedule: Boolean = false,
        fromWarning: Boolean = false,
    ) {
        // As with the detail fetch, no request is made and nothing is posted when there is no
        // signed-in user or no token.
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)
            ?.addOnSuccessListener {
                it.token?.let { token ->
                    scheduleProgram(
                        token = token,
                        oid = oid,
                        startDate = startDate,
                        isAutoTrialSchedule = isAutoTrialSchedule,
                        shouldProceed = fromWarning
                    )
                }
            }
    }

    private fun scheduleProgram(
        token: String, oid: String, startDate: String, isAutoTrialSchedule: Boolean = false,
        shouldProceed: Boolean = false
    ) {
        viewModelScope.launch {
            loader.postValue(Event(true))
            // Converts the 1-based picked week and day into a 0-based day offset; for example,
            // week 2 day 3 gives 7 + 2 = 9.
            val scheduleWorkoutDay = (((mPickedWeek - 1) * 7) + (mPickedDay - 1))
            // today is the device's current day of week from Calendar. An auto-trial request sends
            // pre as true and leaves offset null, so the picked week and day are ignored.
            val json = ExploreScheduleProgramRequest(appPreference.getTrainerId(),
                oid, startDate,
                today = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK),
                pre = isAutoTrialSchedule,
                offset = if (isAutoTrialSchedule) null else scheduleWorkoutDay,
                slot = mExploreSchedule?.slot
            )

            if (shouldProceed) {
                json.proceed = true
            }

            val call: Deferred<Response<ExploreScheduleProgramResponse>> =
                scheduleRepository.scheduleProgram(
                    token, json
                )
            // Builds the Result exactly as getScheduleDetails does, including the three-shape
            // error parsing and the quiet handling of connectivity exceptions.
            when (val msg = try {
                val response = call.await()
                if (response.isSuccessful()) {
                    Result.Success(response.body(), response.code())
                } else {
                    val json = response.errorBody()?.source()?.readUtf8()
                    Timber.e(json)

                    val moshi = Moshi.Builder().build()

                    val defaultErrorMsg = moshi.adapter(DefaultErrorResponse::class.java)
                        .runCatching { this.fromJson(json)?.message }
                        .getOrNull()

                    val dynamicErrorMsg = moshi.adapter(DynamicErrorResponse::class.java)
                        .runCatching { this.fromJson(json)?.errors?.values?.flatten()?.joinToString(", ") }
                        .getOrNull()

                    val jsonErrorMsg = moshi.adapter(JsonApiErrorResponse::class.java)
                        .runCatching { this.fromJson(json) }.getOrNull()?.errorList
                    if (jsonErrorMsg != null) {
                        val errorsMap =
                            jsonErrorMsg.associate { it.source?.parameter.orEmpty() to it.detail.capitalize() }
                        Result.Failure(
                            RequestException(response.code(), errorsMap)
                        )
                    } else {
                        val errorsMap =
                            mapOf("" to (defaultErrorMsg ?: dynamicErrorMsg.orEmpty()))
                        Result.Failure(
                            RequestException(response.code(), errorsMap)
                        )

                    }
                }

            } catch (e: Exception) {

                if (e is UnknownHostException
                    || e is SocketException
                    || e is SocketTimeoutException
                    || e is TimeoutException
                    || e is ConnectException) {
                } else {
                    Timber.tag("Network Request").e(e)
                }

                Result.Failure(e)
            }) {
                is Result.Success -> {
                    loader.postValue(Event(false))
                    msg.body?.let {
                        // Auto-trial outcomes are reported only as a true flag on their own
                        // LiveData; other outcomes carry the response body.
                        if (isAutoTrialSchedule) {
                            _scheduleAutoTrialProgramResponse.postValue(Event(true))
                        } else {
                            _scheduleProgramResponse.postValue(Event(DataState.Success(it)))
                        }
                    }
                }
                is Result.Failure -> {
                    loader.postValue(Event(false))
                    // A failed auto-trial request also posts true, so its observer cannot tell
                    // failure from success.
                    if (isAutoTrialSchedule)
                        _scheduleAutoTrialProgramResponse.postValue(Event(true))
                    else
                        _scheduleProgramResponse.postValue(Event(msg.toFailureDataState()))
                }
            }
        }
    }

    /**
     * Nothing happens without an active plan id; the plan id, not the schedule id, identifies what
     * is exited.
     */
    fun enqueueExitSchedule() {
        PlanRepository.getActivePlan()?.id?.let { planId ->
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)
                ?.addOnSuccessListener {
                    it.token?.let { token -> exitProgram(token, planId) }
                }
        }
    }

    private fun exitProgram(token: String, planId: String) {
        viewModelScope.launch {
            loader.postValue(Event(true))
            // The request names the schedules explore type and the loaded schedule's slot, which
            // is null if no schedule has been loaded.
            val json = ExploreExitProgramRequest(
                programId = planId,
                exploreType = ExploreEntryType.SCHEDULES.value,
                slot = mExploreSchedule?.slot
            )
            val call: Deferred<Response<ExploreExitProgramResponse>> =
                scheduleRepository.exitProgram(token, json)
            // The Result is built the same way as in the other two requests; success and failure
            // both go to the exit LiveData.
            when (val msg = try {
                val response = call.await()
                if (response.isSuccessful()) {
                    Result.Success(response.body(), response.code())
                } else {
                    val json = response.errorBody()?.source()?.readUtf8()
                    Timber.e(json)

                    val moshi = Moshi.Builder().build()

                    val defaultErrorMsg = moshi.adapter(DefaultErrorResponse::class.java)
                        .runCatching { this.fromJson(json)?.message }
                        .getOrNull()

                    val dynamicErrorMsg = moshi.adapter(DynamicErrorResponse::class.java)
                        .runCatching { this.fromJson(json)?.errors?.values?.flatten()?.joinToString(", ") }
                        .getOrNull()

                    val jsonErrorMsg = moshi.adapter(JsonApiErrorResponse::class.java)
                        .runCatching { this.fromJson(json) }.getOrNull()?.errorList
                    if (jsonErrorMsg != null) {
                        val errorsMap =
                            jsonErrorMsg.associate { it.source?.parameter.orEmpty() to it.detail.capitalize() }
                        Result.Failure(
                            RequestException(response.code(), errorsMap)
                        )
                    } else {
                        val errorsMap =
                            mapOf("" to (defaultErrorMsg ?: dynamicErrorMsg.orEmpty()))
                        Result.Failure(
                            RequestException(response.code(), errorsMap)
                        )

                    }
                }
            } catch (e: Exception) {

                if (e is UnknownHostException
                    || e is SocketException
                    || e is SocketTimeoutException
                    || e is TimeoutException
                    || e is ConnectException) {
                } else {
                    Timber.tag("Network Request").e(e)
                }

                Result.Failure(e)
            }) {
                is Result.Success -> {
                    loader.postValue(Event(false))
                    msg.body?.let {
                        _scheduleExitProgramResponse.postValue(Event(DataState.Success(it)))
                    }
                }
                is Result.Failure -> {
                    loader.postValue(Event(false))
                    _scheduleExitProgramResponse.postValue(Event(msg.toFailureDataState()))
                }
            }
        }
    }

    /**
     * False when no schedule is loaded. Otherwise the schedule's restriction applies unless the
     * screen is in reschedule mode.
     */
    fun isScheduleRestricted(): Boolean {
        return mExploreSchedule?.let {
            it.isRestricted() && !isReschedule
        } ?: false
    }

    /**
     * Both picker methods only post a one-shot request; the dialog itself is shown by whoever
     * observes these LiveData.
     */
    fun openDatePicker() {
        mDialogDatePickerLive.postValue(Event(true))
    }

    fun openWeekdayDatePicker() {
        mDialogWeekdayPickerLive.postValue(Event(true))
    }

    /**
     * Returns null, meaning no cap, when the schedule has no fixed start date or no
     * showNxtWeekInDays value.
     */
    private fun ExploreSchedule.getMaxWeeksToShow(): Int? {
        if (!this.hasFixedStartDate()) {
            return null
        }
        // Both calendars start at today's start of day; the second is then moved to the fixed
        // start parsed with the yyyyMMdd pattern.
        val today = startOfDayCal()
        val nextWeekDate = startOfDayCal()
        this.fixed_start?.let {
            val todayTime = DateHelper.getDate(it, "yyyyMMdd")
            nextWeekDate.time = todayTime
        }

        val startDate = today.time
        val actualStartDate = nextWeekDate.time

        // A negative difference is clamped to 0 before inferWeeks turns it into weeks, and whole
        // weeks from showNxtWeekInDays are added. For example, showNxtWeekInDays of 14 adds 2, and
        // 10 adds 1.
        val daysDifference = DateHelper.getDaysDifference(startDate, actualStartDate)
        val weeksToShow =
            kotlin.math.max(0, daysDifference).inferWeeks() + (this.showNxtWeekInDays?.div(
                7
            ) ?: return null)
        return weeksToShow
    }
}
