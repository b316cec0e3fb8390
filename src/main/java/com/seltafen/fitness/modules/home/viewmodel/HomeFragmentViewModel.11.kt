package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.CalendarExtension.addField
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.DayActivityRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.FitBitInfo
import com.seltafen.repository.model.fitbit.FitBitRefreshUserTokenRequest
import com.seltafen.repository.model.fitbit.FitBitUserActivityResponse
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.toDayActivityWrap
import com.seltafen.repository.util.ActivityViewType
import com.seltafen.repository.util.FitnessTracker
import com.google.android.gms.fitness.result.DataReadResponse
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragmentViewModel(application: Application) : BaseScopeViewModel() {

    private val app: Application = application
    private lateinit var appPreference: AppPreference
    private var dayId: String? = null
    private var day: Day? = null
    private var userId: String? = null
    private val mTrackerRefreshedLive = MutableLiveData<Event<Boolean>>()

    // Calls Google Fit API to
    // read data for given dayId
    // argument.
    // Only days that have started are read; the end of the range is capped at the current time.
    // On failure, publishes if sendToView is set. On success, parses the received DataReadResponse,
    // checks whether backdated days need a sync and marks the tracker as synced.
    private fun syncGoogleFitData(dayId: String, sendToView: Boolean) {
        val date = DateHelper.getDate(dayId, "yyyyMMdd")
        // Dates not before now, such as future days, are skipped with no callback and no publish.
        if (date.before(Calendar.getInstance().time)) {
            val startCalendar = Calendar.getInstance()
            startCalendar.time = date
            startCalendar.set(Calendar.HOUR_OF_DAY, 0)
            startCalendar.set(Calendar.MINUTE, 0)
            // The start time is 00:00:01 and not midnight. Milliseconds keep the value taken from
            // date.
            startCalendar.set(Calendar.SECOND, 1)

            var endCalendar = Calendar.getInstance()
            endCalendar.time = date
            endCalendar.set(Calendar.HOUR_OF_DAY, 23)
            endCalendar.set(Calendar.MINUTE, 59)
            endCalendar.set(Calendar.SECOND, 59)
            // For today, 23:59:59 is still in the future, so this branch is skipped and the range
            // ends at 23:59:59. For a past day, that end time has already passed, so endCalendar
            // is replaced with the current time. The range then runs from the start of the past
            // day until now.
            if (endCalendar.before(Calendar.getInstance().time)) {
                endCalendar = Calendar.getInstance()
            }

            // A null task means neither listener runs, so nothing is published or marked as
            // synced.
            val data = GoogleFitApi.getHomeData(startCalendar, endCalendar, app)
            data?.addOnSuccessListener {
                parseGoogleFitActivityResponse(dayId, it, sendToView)
                checkBackdatedTrackerSyncRequired(date, FitnessTracker.GOOGLE_FIT)
                trackerSynced()
            }?.addOnFailureListener {
                // On failure, publish() lets the view refresh whenever it is waiting on this day.
                if (sendToView)
                    publish()
            }
        }

    }

    // Parses Google Fit activity
    // response and publishes it if
    // enabled. If feature is enabled,
    // it checks the parsed activity for
    // zero values and updates data accordingly.
    private fun parseGoogleFitActivityResponse(
        date: String,
        dataReadResponse: DataReadResponse,
        sendToView: Boolean = true
    ) {
        val activityWrap = dataReadResponse.toDayActivityWrap(date)
        GoogleFitApi.updateCache(date, activityWrap)
        if (sendToView) {
            publish()
        }
        val isActivitiesFeatureEnabled: Boolean = TrainerRepository.getTrainer()?.trainer?.features?.activity_tracking == true
        // feature enabled check
        if (isActivitiesFeatureEnabled) {
            // Runs only when the trainer has activity_tracking enabled. A null result from
            // checkForZeroActivity skips the repository update.
            checkForZeroActivity(activityWrap)?.also {
                DayActivityRepository.updateDayActivity(it)
            }
        }
    }

    // Retrieves homeData from FitBit
    // API for the given day, and
    // parses the response / handles
    // it appropriately.
    fun getFitBitHomeData(dayId: String, sendToView: Boolean = true) {
        val date = DateHelper.getDate(dayId, "yyyyMMdd")
        val dateString = DateHelper.parseDate(date, "yyyy-MM-dd")
        launch(Dispatchers.IO) {
            when (val response =
                FitBitApiManager.getUserActivitiesData(this@HomeFragmentViewModel.getFitbitAccessToken(), UserRepository.getCurrentUser()?.user?.fitBitInfo?.userId ?: "", dateString ?: "")) {
                is Result.Failure -> {
                    checkForTokenExpiry(response, dayId)
                }
                is Result.Success -> {
                    // Parse errors are swallowed so the backdated check and trackerSynced still
                    // run. The cache may then hold nothing for this day.
                    try {
                        parseFitBitActivityResponse(dayId, response, sendToView)
                    } catch (ex: Exception) {
                    }
                    checkBackdatedTrackerSyncRequired(date, FitnessTracker.FITBIT)
                    trackerSynced()
                }
            }
        }
    }


    // Parses the given response and converts
    // it into a DayActivityWrap.
    // It then updates the
    // FitBitApiManager's cache with the day ID.
    // Finally, if
    // the trainer environment has a feature enabled,
    // checks for zero activities and
    // updates the DayActivityRepository.
    private fun parseFitBitActivityResponse(
        date: String,
        response: Result.Success<FitBitUserActivityResponse>,
        sendToView: Boolean = true
    ) {
        // When the body is null, an empty wrap for the date is cached instead, so the day still
        // gets an entry.
        val activityWrap = response.body?.toDayActivityWrap(date) ?: DayActivityWrap.make(date, FitnessTracker.FITBIT)
        FitBitApiManager.updateCache(date, activityWrap)
        if (sendToView) {
            publish()
        }
        val isActivitiesFeatureEnabled: Boolean = TrainerRepository.getTrainer()?.trainer?.features?.activity_tracking == true

        // feature enabled check
        if (isActivitiesFeatureEnabled) {
            checkForZeroActivity(activityWrap)?.also {
                DayActivityRepository.updateDayActivity(it)
            }
        }
    }

    // Returns the position of the activity in the user's or trainer's
    // configured order (offset by 3), or its default dashboard position.
    private fun getActivityOrder(value: ActivityViewType): Int {
        // A user override list is used only when it is non-empty; otherwise the trainer's list is
        // used. Found keys are shifted by 3, so index 0 becomes position 3. A key missing from the
        // chosen list gives indexOf = -1, which yields position 2, not the default.
        return (UserRepository.getCurrentUser()?.user?.overrides?.activities?.takeIf { it.isNotEmpty() }
            ?: TrainerRepository.getTrainer()?.trainer?.appConfig?.activities?.takeIf { it.isNotEmpty() })?.indexOf(
            value.key
        )?.plus(3) ?: when (value) {
            ActivityViewType.DISTANCE_TRAVELLED -> DashboardSubSection.Activity.Distance.ordinal
            ActivityViewType.STEPS -> DashboardSubSection.Activity.Steps.ordinal
            ActivityViewType.FLIGHTS_CLIMBED -> DashboardSubSection.Activity.Flights.ordinal
            ActivityViewType.MOVE_MINUTES -> DashboardSubSection.Activity.MoveMins.ordinal
            ActivityViewType.ENERGY_BURNED -> DashboardSubSection.Activity.Energy.ordinal
        }
    }


    // Returns activity goal value based on
    // the given activity view type.
    // It retrieves the goal value from the
    // `day` object and returns it based on
    // the activity view type.
    // It returns null if
    // the corresponding goal value is not found.
    private fun getActivityGoal(value: ActivityViewType): Float? {
        return day?.activity?.activityGoals?.let {
            when (value) {
                ActivityViewType.DISTANCE_TRAVELLED -> it.distanceGoal
                ActivityViewType.STEPS -> it.stepsGoals
                ActivityViewType.FLIGHTS_CLIMBED -> it.flightsGoal
                ActivityViewType.MOVE_MINUTES -> it.moveMinutesGoals
                ActivityViewType.ENERGY_BURNED -> it.energyGoal
            }
        }
    }

    private fun isActivityGoalRequired(): Boolean {
        // A missing day or activity counts as not required.
        return day?.activity?.required ?: false
    }

    // Checks if result's body contains
    // "expired_token" or "invalid_token" error
    // keys in detailedError and calls appropriate
    // methods in FitBitApiManager or refreshFitBitAccessToken.
    private fun checkForTokenExpiry(
        result: Result.Failure<FitBitUserActivityResponse>,
        dayId: String
    ) {
        // Only "expired_token" triggers a refresh and retry; "invalid_token" clears the stored
        // token so no further FitBit calls carry it. Any other failure is dropped without a
        // publish or a sync mark.
        if ("expired_token" in result.toFailureDataState().detailedError.keys) {
            refreshFitBitAccessToken(dayId)
        } else if ("invalid_token" in result.toFailureDataState().detailedError.keys) {
            FitBitApiManager.saveUserAccessToken(null)
        }
    }

    // Calls FitBitApiManager API to
    // refresh a user's access token
    // and saves the new token.
    // The API call is made on
    // the IO thread using coroutines.
    private fun refreshFitBitAccessToken(dayId: String) {
        launch(Dispatchers.IO) {
            val request = FitBitRefreshUserTokenRequest(
                "refresh_token",
                UserRepository.getCurrentUser()?.user?.fitBitInfo?.refreshToken ?: ""
            )
            when (val response = FitBitApiManager.refreshUserAccessToken(request)) {
                is Result.Failure -> {
                    // A failed refresh clears the token, so the failed day is not retried.
                    FitBitApiManager.saveUserAccessToken(null)
                }
                is Result.Success -> {
                    response.body?.let { body ->
                        FitBitApiManager.saveUserAccessToken(
                            FitBitInfo(
                                body.accessToken,
                                body.refreshToken,
                                body.userId
                            )
                        )
                    }
                    // The retry passes sendToView = false, so a refreshed fetch updates the cache
                    // without publishing. It runs even when the success body is null and nothing
                    // was saved.
                    getFitBitHomeData(dayId, false)
                }
            }
        }
    }


    // Returns FitBit API token prefixed
    // with "Bearer" for user's account.
    private fun getFitbitAccessToken(): String {
        val token = UserRepository.getCurrentUser()?.user?.fitBitInfo?.accessToken
        // When no token is stored, this interpolates "null" and yields "Bearer null"; the request
        // is still sent.
        return "Bearer $token"
    }


    // This function posts an event to the
    // mTrackerRefreshedLive MutableLiveData and
    // records the last sync time of the fitness
    // tracker in the app preferences.
    private fun trackerSynced() {
        // postValue is used because this can run on the IO dispatcher. Each Event wraps a fresh
        // true.
        mTrackerRefreshedLive.postValue(Event(true))
        // This value is what checkBackdatedTrackerSyncRequired compares against. It is written on
        // every successful sync, backdated ones included. The pattern must match the one used
        // there when parsing.
        appPreference.last_tracker_sync_time = DateHelper.getCurrentDate("yyyy-MM-dd HH:mm:ss")
    }

    // Checks if sync is required for
    // previous days by comparing the last
    // sync time using given date and source
    // values.
    // If required, it calls the
    // appropriate method to sync data.
    private fun checkBackdatedTrackerSyncRequired(date: Date, source: FitnessTracker) {
        //check for sync only on today
        if (!DateHelper.isToday(date.time)) {
            return
        }
        val appConfig = ConfigRepository.getAppConfig()
        // Falls back to 7 days when the app config gives no sync day count.
        val historicalDataSyncDays = appConfig?.fitnessTrackerInfo?.sync_day_count ?: 7
        val daysDiff =
            if (appPreference.last_tracker_sync_time.isNotEmpty()) {
                try {
                    DateHelper.getDaysDifference(
                        DateHelper.getCurrentDate("yyyy-MM-dd HH:mm:ss"),
                        appPreference.last_tracker_sync_time,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                } catch (ex: Exception) {
                    historicalDataSyncDays
                }
            } else {
                historicalDataSyncDays
            }

        // With the default of 7 and a last sync two days ago, daysDiff is 2 and nothing is
        // backfilled. With no recorded sync time or an unparseable one, daysDiff equals the sync
        // day count, so a full backfill runs.
        if (daysDiff < historicalDataSyncDays) {
            return
        }
        var backdatedDate: Date
        var dateString: String
        // Walks back from yesterday, 1 to historicalDataSyncDays days ago; with 7 that is the
        // seven days before today. Each backdated fetch is launched with sendToView = false.
        // Because those dates are not today, the fetch cannot start another backfill.
        for (ago in 1..historicalDataSyncDays) {
            backdatedDate = Calendar.getInstance().addField(Calendar.DATE, -ago).time
            dateString = DateHelper.format("yyyyMMdd", backdatedDate)
            if (source == FitnessTracker.FITBIT) {
                getFitBitHomeData(dateString, false)
            }
            if (source == FitnessTracker.GOOGLE_FIT) {
                syncGoogleFitData(dateString, false)
            }
        }
    }

}
