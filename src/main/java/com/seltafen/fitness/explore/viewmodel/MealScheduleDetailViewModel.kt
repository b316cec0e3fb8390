/*
 * Loads a meal schedule by id, turns it into a flat list of display cells, and lets the user
 * schedule or exit the program, with results posted to LiveData as Event-wrapped values.
 * setExploreCell starts the flow: it records lock state, obtains a Firebase ID token, fetches the
 * details, stores them in mExploreSchedule and builds mCellList through createCells. createCells
 * also runs again whenever the current user resource loads successfully, so user-dependent flags
 * are reapplied to the same schedule. Scheduling and exiting each fetch a token, call
 * ScheduleRepository and switch loader on and off around the request. All three requests pass
 * through safeNetworkCall, which turns responses, error bodies and thrown exceptions into a
 * Result.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailImageMetaCell
import com.seltafen.fitness.explore.cell.DetailImageMetaListCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.ScheduleDetailHeaderCell
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.profile.utils.DurationType
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.extension.toCommaReadableValue
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.extension.localized
import com.seltafen.fitness.utils.ExploreUtil
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.model.explorehome.ExploreExitProgramRequest
import com.seltafen.repository.model.explorehome.ExploreExitProgramResponse
import com.seltafen.repository.model.explorehome.ExploreMealSchedule
import com.seltafen.repository.model.explorehome.ExploreMealScheduleResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleMealData
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.model.explorehome.descLocalized
import com.seltafen.repository.model.explorehome.getWeekdayAlignValue
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber
import kotlin.math.roundToInt

class MealScheduleDetailViewModel(
    val app: Application,
    val appPreference: AppPreference,
    val exploreRepository: HomeExploreRepository,
    val scheduleRepository: ScheduleRepository
) : BaseScopeViewModel(app) {

    /**
     * Set to true when a request starts and back to false on both success and failure, so a
     * progress indicator can follow it.
     */
    val loader = MutableLiveData<Event<Boolean>>()

    /**
     * Holds the cell passed to setExploreCell; its exploreId is the default oid used when
     * scheduling.
     */
    var mExploreCell: ExploreItemCell? = null
    /**
     * Set once the detail request succeeds; it stays null until then, so a user update that
     * arrives earlier builds no cells.
     */
    var mExploreSchedule: ExploreMealSchedule? = null

    var scheduleConnectionLockedPacks: List<String>? = null
    /**
     * Copied from the explore cell and passed into every ScheduleMealInfoCell that createMealCell
     * builds.
     */
    var isScheduleCollectionLocked: Boolean = false

    private val _scheduleDetailResponse by lazy {
        MutableLiveData<Event<DataState<ExploreMealScheduleResponse>>>()
    }

    /**
     * A flag that callers can read and set; none of the code shown here changes it.
     */
    var isReschedule = false
    val mScheduleDetailResponseLive by lazy { _scheduleDetailResponse }

    private val _scheduleExitProgramResponse by lazy {
        MutableLiveData<Event<DataState<ExploreExitProgramResponse>>>()
    }

    val mScheduleExitProgramResponse by lazy { _scheduleExitProgramResponse }

    private val _scheduleMealResponse by lazy {
        MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>>()
    }
    val mScheduleMealResponseLive by lazy { _scheduleMealResponse }

    private val _scheduleAutoTrialProgramResponse by lazy {
        MutableLiveData<Event<Boolean>>()
    }
    val mScheduleAutoTrialProgramResponse by lazy { _scheduleAutoTrialProgramResponse }

    /**
     * This single list is cleared and refilled by createCells and posted as it is, so observers
     * receive the same list instance on every post.
     */
    var mCellList = mutableListOf<Cell>()
    val mCellListLive = MutableLiveData<Event<List<Cell>>>()
    val mUserProfileLive: LiveData<Event<Boolean>> by lazy { _userProfileLive }

    private val _userProfileLive by lazy {
        MediatorLiveData<Event<Boolean>>()
    }

    /**
     * Subscribes to the user resource as soon as the ViewModel is created, before any schedule has
     * been requested.
     */
    init {
        getUserDetail()
    }

    /**
     * Attaches the shared user resource to the mediator, so a successful user load rebuilds the
     * cells with the newest user flags.
     */
    private fun getUserDetail() {
        // MediatorLiveData.addSource throws if the same source is added again with a different
        // observer, so the old registration is removed first.
        _userProfileLive.removeSource(UserRepository.current)
        // The mediator only forwards changes while it has active observers, so the rebuild depends
        // on mUserProfileLive being observed.
        _userProfileLive.addSource(UserRepository.current) { resource ->
            if (resource != null && resource.isSuccessful) {
                // This runs only if the schedule has already been fetched; otherwise only the true
                // event is posted.
                mExploreSchedule?.let {
                    createCells(it)
                }
                _userProfileLive.postValue(Event(true))
            }
        }
    }

    /**
     * This is the entry point. Lock state and packs must be stored before the fetch, because
     * createMealCell reads isScheduleCollectionLocked when it builds the cells.
     */
    fun setExploreCell(cell: ExploreItemCell) {
        this.mExploreCell = cell
        isScheduleCollectionLocked = cell.isLocked
        scheduleConnectionLockedPacks = cell.packs
        // The id comes from the explore cell and becomes the schedule id if the response does not
        // contain one.
        enqueueScheduleDetails(cell.exploreId)
    }

    fun getMealSchedule(): ExploreMealSchedule? {
        return mExploreSchedule
    }

    /**
     * Sends one request per ViewModel lifetime: once cells exist, for example after the view is
     * recreated, the cached list is posted again without a network call.
     */
    private fun enqueueScheduleDetails(id: String) {
        if (mCellList.isEmpty()) {
            // Passing false lets Firebase return a cached ID token unless it has expired; with no
            // signed-in user or a null token, nothing is requested.
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
                it.token?.let { token -> getScheduleDetails(id, token) }
            }
        } else {
            mCellListLive.postValue(Event(mCellList))
        }
    }

    /**
     * Sends the user's type, active pack and custom-purchase flag, so the server can tailor the
     * schedule to the user.
     */
    private fun getScheduleDetails(id: String, token: String) {
        launch {
            loader.postValue(Event(true))
            // A missing current user is treated as a lead.
            val userType = UserRepository.currentUser?.userType() ?: UserStateType.LEAD

            val activePackId = UserRepository.currentUser?.activePackId

            val customPurchase = UserRepository.currentUser?.isCustomPurchase()

            val result = safeNetworkCall(
                exploreRepository.getMealScheduleDetails(
                    token,
                    appPreference.getTrainerId(),
                    id,
                    userType.value,
                    activePackId,
                    customPurchase
                )
            )
            when (result) {
                is Result.Success -> {
                    loader.postValue(Event(false))
                    // A successful response with a null body only hides the loader and posts no
                    // detail event.
                    result.body?.let { data ->
                        data.mealProgram.data.values.forEach {
                            it.values.forEach { data -> data.main?.updateThumbnail() }
                        }

                        mExploreSchedule = data.mealProgram

                        // Falls back to the requested id when the response's id is null or blank,
                        // so later calls always have an id to use.
                        if (mExploreSchedule?.id.isNullOrBlank()) {
                            mExploreSchedule?.id = id
                        }
                        // The cells are built before the detail event is posted, so observers of
                        // the detail event find mCellList already filled.
                        createCells(data.mealProgram)
                        _scheduleDetailResponse.postValue(Event(DataState.Success(data)))
                    }
                }
                is Result.Failure -> {
                    this@MealScheduleDetailViewModel.loader.postValue(Event(false))
                    this@MealScheduleDetailViewModel._scheduleDetailResponse.postValue(
                        Event(result.toFailureDataState())
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the whole cell list in display order: banner, title, author, meta, description,
     * then one week header followed by that week's day cells.
     */
    private fun createCells(data: ExploreMealSchedule) {
        // Clearing first lets this run again on each user update without adding duplicate cells.
        mCellList.clear()
        data.thumbnail?.takeIf { it.isNotEmpty() }?.let {
            val videoType = data.media?.getOrNull(0)?.type?.let { type ->
                type.toMediaEnum()
            }
            // Only YouTube, Vimeo or plain video types on the first media entry show a play
            // button; a missing media list gives a null type, so no button is shown.
            val showVideoButton = listOf(
                MediaEnums.YOUTUBE, MediaEnums.VIDEO, MediaEnums.VIMEO
            ).contains(videoType)
            mCellList.add(DetailImageBannerCell(it, showVideoButton))
        }
        data.titleLocalized()?.let {
            mCellList.add(DetailTitleCell(it))
        }

        data.madeby?.let {
            mCellList.add(ScheduleDetailMadeByCell(it))
        }

        val metaCellList = mutableListOf<DetailImageMetaCell>()
        // A localized duration_text takes priority; the numeric duration is formatted only when no
        // text exists.
        if (data.duration != null || data.duration_text != null) {
            data.duration_text?.let {
                metaCellList.add(
                    DetailImageMetaCell(
                        R.drawable.ic_fd_meta_calendar,
                        it.localized(data.duration_text_locales),
                        ExploreEntryType.MEAL_PLANS.value
                    )
                )
            }

            if (data.duration != null && data.duration_text == null) {
                data.duration?.let {
                    getDurationString(it, data.durationType ?: "")
                        .apply {
                            metaCellList.add(
                                DetailImageMetaCell(
                                    R.drawable.ic_fd_meta_calendar,
                                    "$first$second".lowercase(Locale.ROOT),
                                    ExploreEntryType.MEAL_PLANS.value
                                )
                            )
                        }
                }
            }
        }

        // Calories are rounded to whole numbers. If both bounds are equal only one value is shown;
        // if only max exists the text is just the max value; otherwise the text is "min - max",
        // followed by the cals/day suffix.
        var minCal: Int? = data.min_ml_calories?.roundToInt()
        var maxCal: Int? = data.max_ml_calories?.roundToInt()
        if (minCal != null || maxCal != null) {

            val minCalStr = if (minCal != null) {
                "${minCal.toCommaReadableValue() ?: ""}"
            } else {
                ""
            }
            val maxCalStr = if (minCal != maxCal) {
                "$minCalStr${if (minCalStr.isEmpty()) "" else " - "}${maxCal?.toCommaReadableValue() ?: ""}"
            } else {
                minCalStr
            }
            val textSuffix =
                "${app.resources.getString(R.string.cals)} / ${
                    app.resources.getString(
                        R.string.day
                    )
                }"
            metaCellList.add(
                DetailImageMetaCell(
                    R.drawable.ic_fd_meta_meal_cals,
                    "$maxCalStr $textSuffix",
                    ExploreEntryType.MEAL_PLANS.value
                )
            )
        }

        // Decides the layout: true wraps all meta cells in one list cell, false adds each one
        // directly. Week headers get the opposite value as isOffTheSchedule.
        val showScheduleMetaCircles = UserRepository.currentUser?.showScheduleMetaCircles() ?: false
        if (showScheduleMetaCircles) {
            mCellList.add(DetailImageMetaListCell(metaCellList))
        } else {
            mCellList.addAll(metaCellList)
        }

        if (!data.descLocalized().isNullOrEmpty()) {
            data.descLocalized()?.let {
                mCellList.add(DetailDescriptionCell(it))
            }
        }

        // Week keys such as "w3" become 3 and are sorted by number; a key whose remainder is not
        // an integer becomes 0.
        val list =
            data.data.keys.map { it.replace("w", "").toIntOrNull() ?: 0 }.sorted()
        // Holds weeks already covered by a merged header, so a week that was folded into an
        // earlier range gets no header of its own.
        val filteredList = mutableSetOf<Int>()
        list.forEach { _it ->
            if (!filteredList.contains(_it)) {
                // When combining is enabled, a run of identical weeks shares one header. For
                // example, if w1 and w2 match but w3 differs, the header ends with "1 - 2", week 2
                // is skipped, and the days are built once from w1.
                if (UserRepository.currentUser?.isScheduleWeekCombineEnabled() == true) {
                    verifyNextWeek(data, _it, mutableSetOf())
                        .also { filteredList.addAll(it) }
                        .apply {
                            if (this.size == 1) {
                                mCellList.add(
                                    ScheduleDetailHeaderCell(
                                        app.getString(R.string.weekTitle) + " $_it",
                                        isOffTheSchedule = !showScheduleMetaCircles
                                    )
                                )
                            } else {
                                mCellList.add(
                                    ScheduleDetailHeaderCell(
                                        app.getString(R.string.weekTitle) + " ${this.firstOrNull()} - ${this.lastOrNull()}",
                                        isOffTheSchedule = !showScheduleMetaCircles
                                    )
                                )
                            }
                        }
                } else {
                    mCellList.add(
                        ScheduleDetailHeaderCell(
                            app.getString(R.string.weekTitle) + " $_it",
                            isOffTheSchedule = !showScheduleMetaCircles
                        )
                    )
                }
                // The day cells come only from the first week of a merged run, and that week
                // number is what the continuous day numbering uses.
                createMealCell(data.data["w$_it"], _it)
            }
        }

        mCellListLive.postValue(Event(mCellList))
    }

    // Collects the following weeks whose day plans are identical to the given week
    private fun verifyNextWeek(
        data: ExploreMealSchedule,
        it: Int,
        weekList: MutableSet<Int>
    ): Set<Int> {
        // Recurses forward while each next week exists and matches, adding every matching week to
        // weekList. It stops at the first missing or different week and returns the accumulated
        // set, which always includes the starting week.
        val currentWeeks = it
        weekList.add(currentWeeks)
        val nextWeek = currentWeeks + 1

        if (data.data["w${nextWeek}"] != null) {
            val current = data.data["w$currentWeeks"]
            val next = data.data["w${nextWeek}"]
            // The weeks must have the same set of day keys before individual days are compared; if
            // the sets differ, the run ends here.
            val keysMatch = current?.keys?.sorted() == next?.keys?.sorted()
            if (keysMatch) {
                var daysMatch = true
                data.data["w$currentWeeks"]?.keys?.sorted()?.forEach {
                    // Days are compared with equals on the day data, so two weeks merge only when
                    // the corresponding entries of every day compare equal.
                    if (current?.get(it) != next?.get(it)) {
                        daysMatch = false
                    }
                }
                if (daysMatch) {
                    weekList.add(nextWeek)
                    verifyNextWeek(data, nextWeek, weekList)
                }
            }
        }
        return weekList
    }

    /**
     * Builds one ScheduleMealInfoCell per day in numeric day order, skipping days whose main item
     * is a rest entry or missing. A null week map produces no cells.
     */
    private fun createMealCell(map: Map<String, ExploreScheduleMealData>?, weekNo: Int) {
        // A non-null aligned value switches day labels from numbered days to weekday names.
        val weekdayAlignedDay = mExploreSchedule?.getWeekdayAlignValue()

        val isDayTagEnabled = UserRepository.currentUser?.isScheduleDayTagEnabled() == true
        val isDayTagContinues = UserRepository.currentUser?.isScheduleDayTagContinuous() == true
        val weekDay =
            map?.keys?.map { key -> key.replace("d", "").toIntOrNull() ?: 0 }?.sorted()
        weekDay?.forEach {
            val displayDay =
                if (isDayTagEnabled) {
                    // Continuous numbering counts across weeks, so week 3 day 2 becomes 16;
                    // otherwise each week restarts at its own day number.
                    val dayWithOffset = if (isDayTagContinues) {
                        ((weekNo - 1) * 7 + it)
                    } else (it)
                    if (weekdayAlignedDay == null) {
                        app.getString(R.string.dayTitle) + " $dayWithOffset"
                    } else {
                        getWeekdayAlignedDayString(it, weekdayAlignedDay)
                    }
                } else {
                    ""
                }

            map?.get("d$it")?.let { dailyPlan ->
                dailyPlan.main?.let { mainItem ->
                    if (mainItem.id != HomeDataUtils.WorkoutTypes.REST.value) {
                        mCellList.add(
                            ScheduleMealInfoCell(
                                displayDay,
                                mainItem.title,
                                ExploreUtil.getSubTitleTextMeal(mainItem),
                                mainItem.thumbnail,
                                isScheduleCollectionLocked,
                                map?.get("d$it"),
                                weekNo
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the full weekday name for a day of the schedule shifted by the aligned start. For
     * example, day 1 with aligned value 2 sets DAY_OF_WEEK to 2. The default lenient Calendar
     * carries values past 7 into the following week, so the name wraps around.
     */
    private fun getWeekdayAlignedDayString(dayIndex: Int, alignedDay: Int): String {
        Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
            set(
                Calendar.DAY_OF_WEEK,
                (dayIndex - 1) + alignedDay
            )
            return DateHelper.parseDate(time, "EEEE") ?: ""
        }
    }


    /**
     * Returns the number and the unit text separately. The unit is the plural string with its
     * number removed, and the caller joins the two and lowercases them.
     */
    private fun getDurationString(duration: Int, durationType: String): Pair<String, String> {
        if (durationType == DurationType.DAYS.value) {
            return Pair(
                duration.toString(),
                app.resources.getQuantityString(
                    R.plurals.day_data_plurals,
                    duration,
                    duration.toString()
                ).replace(duration.toString(), "")
            )
        } else if (durationType == DurationType.WEEK.value) {
            // Week durations are given in days, so 14 becomes 2 weeks; the remainder is dropped.
            val value = duration / 7
            return Pair(
                value.toString(),
                app.resources.getQuantityString(
                    R.plurals.week_data_plurals,
                    value,
                    value.toString()
                ).replace(value.toString(), "")
            )
        } else if (durationType == DurationType.MONTH.value) {
            // Month durations are given in days at 30 per month. A whole number of years is shown
            // as years, so 360 days is 12 months and shows as 1 year. Anything under 30 days gives
            // 0 months, which also has remainder 0 and shows as 0 years.
            val monthsValue = duration / 30
            val rem = monthsValue % 12
            if (rem == 0) {
                val value = monthsValue / 12
                return Pair(
                    value.toString(),
                    app.resources.getQuantityString(
                        R.plurals.year_data_plurals,
                        value,
                        value.toString()
                    ).replace(value.toString(), "")
                )
            } else {
                return Pair(
                    monthsValue.toString(),
                    app.resources.getQuantityString(
                        R.plurals.month_data_plurals,
                        monthsValue,
                        monthsValue.toString()
                    ).replace(monthsValue.toString(), "")
                )
            }
        } else {
            // Any other type is returned as its raw type string next to the number.
            return Pair(duration.toString(), durationType)
        }
    }

    val mDialogDatePickerLive = MutableLiveData<Event<Boolean>>()

    val mDialogWeekdayPickerLive = MutableLiveData<Event<Boolean>>()


    var mPickedDate: String = ""
    /**
     * mPickedWeek and mPickedDay are 1-based and are converted to a day offset when a program is
     * scheduled.
     */
    var mPickedWeek: Int = 1
    var mPickedDay: Int = 1

    /**
     * Defaults the oid to the current explore cell's id, or to an empty string if none has been
     * set.
     */
    fun enqueueScheduleProgram(
        oid: String = mExploreCell?.exploreId ?: "",
        startDate: String,
        isAutoTrialSchedule: Boolean = false
    ) {
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
            it.token?.let { token -> scheduleProgram(token, oid, startDate, isAutoTrialSchedule) }
        }
    }

    /**
     * Sends the device's current day of week, where Calendar counts Sunday as 1 and Saturday as 7,
     * along with the start offset the user picked.
     */
    private fun scheduleProgram(token: String, oid: String, startDate: String, isAutoTrialSchedule: Boolean = false) {
        viewModelScope.launch {
            loader.postValue(Event(true))

            val result = safeNetworkCall(
                scheduleRepository.scheduleProgram(
                    token,
                    ExploreScheduleProgramRequest(
                        appPreference.getTrainerId(),
                        oid,
                        startDate,
                        ExploreEntryType.MEAL_SCHEDULE.value,
                        Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK),
                        isAutoTrialSchedule,
                        if (isAutoTrialSchedule) {
                            null
                        } else {
                            ((mPickedWeek - 1) * 7 + (mPickedDay - 1))
                        }
                    )
                )
            )

            when (result) {
                is Result.Success -> {
                    loader.postValue(Event(false))
                    result.body?.let {
                        if (isAutoTrialSchedule) {
                            // Auto-trial requests post true on both success and failure, so their
                            // observer learns only that the request has finished.
                            _scheduleAutoTrialProgramResponse.postValue(Event(true))
                        } else {
                            _scheduleMealResponse.postValue(
                                Event(DataState.Success(it))
                            )
                        }
                    }
                }
                is Result.Failure -> {
                    loader.postValue(Event(false))
                    if (isAutoTrialSchedule) {
                        _scheduleAutoTrialProgramResponse.postValue(Event(true))
                    } else {
                        _scheduleMealResponse.postValue(
                            Event(result.toFailureDataState())
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless there is an active plan with an id, a signed-in user and a token.
     */
    fun enqueueExitSchedule() {
        PlanRepository.activePlan?.let { it.id }?.let { planId ->
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
                it.token?.let { token -> exitProgram(token, planId) }
            }
        }
    }

    /**
     * Asks the server to leave the given plan as a meal schedule and posts the outcome to
     * mScheduleExitProgramResponse; a successful empty body posts nothing.
     */
    private fun exitProgram(token: String, planId: String) {
        viewModelScope.launch {
            loader.postValue(Event(true))

            val result = safeNetworkCall(
                scheduleRepository.exitProgram(
                    token,
                    ExploreExitProgramRequest(planId, ExploreEntryType.MEAL_SCHEDULE.value)
                )
            )

            when (result) {
                is Result.Success -> {
                    loader.postValue(Event(false))
                    result.body?.let {
                        _scheduleExitProgramResponse.postValue(
                            Event(DataState.Success(it))
                        )
                    }
                }
                is Result.Failure -> {
                    loader.postValue(Event(false))
                    _scheduleExitProgramResponse.postValue(
                        Event(result.toFailureDataState())
                    )
                }
            }
        }
    }

    fun openDatePicker() {
        this.mDialogDatePickerLive.postValue(Event(true))
    }

    fun openWeekdayDatePicker() {
        this.mDialogWeekdayPickerLive.postValue(Event(true))
    }

    // Awaits the request and turns the response, its error body or the thrown error into a Result
    private suspend fun <T> safeNetworkCall(deferred: Deferred<Response<T>>): Result<T> {
        return try {
            val response = deferred.await()
            if (response.isSuccessful) {
                Result.Success(response.body(), response.code())
            } else {
                // The error body is read once into a string, so all three parse attempts can reuse
                // the same text.
                val errorString = response.errorBody()?.source()?.readUtf8()
                Timber.e(errorString)
                val moshi = Moshi.Builder().build()
                // Each parse is wrapped separately, so an exception in one shape becomes null and
                // does not stop the others.
                val defaultMessage = try {
                    moshi.adapter(DefaultErrorResponse::class.java).fromJson(errorString)?.message
                } catch (e: Exception) {
                    null
                }
                val dynamicMessage = try {
                    // The errors map's lists are joined in order, so lists ["a"] and ["b"] give
                    // "a, b".
                    moshi.adapter(DynamicErrorResponse::class.java).fromJson(errorString)
                        ?.errors?.values?.flatten()?.joinToString(", ")
                } catch (e: Exception) {
                    null
                }
                val jsonApiError = try {
                    moshi.adapter(JsonApiErrorResponse::class.java).fromJson(errorString)
                } catch (e: Exception) {
                    null
                }
                val errorList = jsonApiError?.errorList
                if (errorList != null) {
                    Result.Failure(
                        RequestException(
                            response.code(),
                            errorList.associate { (it.source?.parameter ?: "") to it.detail.capitalize() }
                        )
                    )
                } else {
                    Result.Failure(
                        RequestException(
                            response.code(),
                            mapOf("" to (defaultMessage ?: dynamicMessage ?: ""))
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Ordinary connectivity failures are not logged; every other exception is logged. All
            // of them are returned as a Failure that carries the exception.
            if (e !is UnknownHostException && e !is SocketException && e !is SocketTimeoutException &&
                e !is TimeoutException && e !is ConnectException
            ) {
                Timber.tag("Network Request").e(e)
            }
            Result.Failure(e)
        }
    }

}
