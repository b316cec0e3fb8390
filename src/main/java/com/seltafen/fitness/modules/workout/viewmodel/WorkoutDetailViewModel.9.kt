package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.extension.convertISODate
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.FitBitInfo
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.hasEmptyValue
import com.seltafen.repository.model.fitbit.FitBitActivityLogResponse
import com.seltafen.repository.model.fitbit.FitBitRefreshUserTokenRequest
import com.seltafen.repository.model.fitbit.FitBitUserTokenResponse
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Workout detail view model: it turns Fitbit and Google Fit
 * activity data into workout fitness values and posts them, refreshing the
 * Fitbit token when it has expired.
 */
class WorkoutDetailViewModel(private val app: Application) : BaseScopeViewModel() {

    private fun parseFitbitFitnessData(
        body: FitBitActivityLogResponse?,
        workoutDuration: Int?,
        startCal: Calendar
    ) {

        val endCal = Calendar.getInstance()
        endCal.time = startCal.time
        // Activities must end before start + workoutDuration + 300 s; e.g. a 1800 s workout gives
        // a 2100 s window. A null duration still allows the 5-minute margin.
        endCal.add(Calendar.SECOND, if (workoutDuration != null) (workoutDuration + 60 * 5) else 60 * 5) // 5 mins time frame added
        var fitnessData = WorkoutFitnessData()
        val isDistance = getWorkoutData()?.isDistanceEnabled() ?: false

        body?.activities?.let { list ->
            list.filter {
                if (it != null && it.startTime != null && it.duration != null) {
                    //keep only activities that end before the end of the time frame
                    val activityEndTime = Calendar.getInstance()
                    val duration = it.duration?.div(1000) // milli second to second
                    it.startTime?.let { startTime ->
                        convertISODate(startTime)?.let { date ->
                            activityEndTime.time = date
                        }
                    }
                    // An activity whose start time fails to parse keeps the current time as its
                    // start, so its end lands after endCal and the filter drops it.
                    activityEndTime.add(Calendar.SECOND, duration?.toInt() ?: 0)
                    activityEndTime.before(endCal)
                } else {
                    false
                }
            }.maxByOrNull {
                // Of the activities that fit the window, the longest one wins; duration is
                // compared in milliseconds, the same unit as the input.
                it?.duration ?: 0L
            }?.let {
                fitnessData.calories = it.calories
                // The day-wise copy stores whole numbers: the value goes through text,
                // localeDouble and toInt, and an absent value is written as 0.
                WorkoutDayWiseRepository.localCopy?.dayWise?.cals = it.calories?.toString()?.localeDouble()?.toInt() ?: 0

                fitnessData.heartRateAvg = it.averageHeartRate
                WorkoutDayWiseRepository.localCopy?.dayWise?.avg_hr = it.averageHeartRate?.toString()?.localeDouble()?.toInt() ?: 0

                if (isDistance) {
                    fitnessData.distance = it.distance
                    WorkoutDayWiseRepository.localCopy?.dayWise?.distance = it.distance?.toString()?.localeDouble() ?: 0.0
                }
            }
        }

        // Emptiness is judged by hasEmptyValue with isDistance, so distance counts only when the
        // workout has it enabled; otherwise the failure message is posted.
        if (hasEmptyValue(fitnessData, isDistance)) {
            mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))
        } else {
            mFitnessTrackerData.postValue(Resource(fitnessData))
        }
    }

    private fun checkForTokenExpiry(result: Result.Failure<FitBitActivityLogResponse>, workoutDuration: Int?, startCal: Calendar) {
        // Only the keys of the detailed error are checked; an error with neither token key posts
        // nothing to mFitnessTrackerData.
        result.toFailureDataState().detailedError.keys.let { keys ->

            //Token expiry
            if(keys.contains("expired_token")) {
                refreshFitBitAccessToken(workoutDuration, startCal)

            }
            //Invalid token
             else if(keys.contains("invalid_token")) {
                // An invalid token is cleared rather than refreshed, and no retry follows.
                FitBitApiManager.saveUserAccessToken(null)
            }
        }

    }

    val mFitnessTrackerData = MutableLiveData<Resource<WorkoutFitnessData>>()

    private fun refreshFitBitAccessToken(workoutDuration: Int?, startCal: Calendar) {
        // The refresh runs on the IO dispatcher inside this view model's scope.
        launch(Dispatchers.IO) {
            //On Token expiry
            val refreshToken = UserRepository.currentUser?.user?.fitBitInfo?.refreshToken ?: ""
            val refreshUserTokenRequest = FitBitRefreshUserTokenRequest("refresh_token", refreshToken)
            val resp = FitBitApiManager.refreshUserAccessToken(refreshUserTokenRequest)

            resp.let {

                //Failed call
                if (it is Result.Failure) {
                    // A failed refresh clears the saved token, and no retry follows.
                    FitBitApiManager.saveUserAccessToken(null)
                }

                //Success call
                else if (it is Result.Success) {
                    // The body is cast defensively; if it is not a FitBitUserTokenResponse the
                    // token is left as it was, but the sync is still retried.
                    val body = it.body as? FitBitUserTokenResponse?
                    body?.let {
                        val fitBitUserTokenResponse = it
                        FitBitApiManager.saveUserAccessToken(FitBitInfo(fitBitUserTokenResponse.accessToken, fitBitUserTokenResponse.refreshToken, fitBitUserTokenResponse.userId))
                    }
                    //Again call workout sync api
                    getFitnessDataViaFitBit(workoutDuration, startCal)
                }
            }

        }
    }

    fun getFitnessDataViaGoogleFit(workoutDuration: Int?, startCal: Calendar, endCal: Calendar) {
        var fitnessData = WorkoutFitnessData()
        // When the Google Fit task is null, the failure message is posted immediately.
        GoogleFitApi.syncCaloriesHeartRate(startCal, endCal, app)?.let { task ->
            task.addOnSuccessListener { dataReadResponse ->
                var hasData = false
                // Only the last matching data set decides hasData, so a later type that yields no
                // value clears an earlier success, and a disabled distance set leaves it
                // untouched.
                dataReadResponse.buckets.forEach {
                    it.dataSets.forEach {
                        if (it.dataPoints.size > 0) {
                            when (it.dataType) {
                                // Data sets with no data points are skipped before this point, so
                                // each setter reads point 0.
                                DataType.TYPE_CALORIES_EXPENDED -> {
                                    hasData = setCaloriesValue(it, fitnessData)
                                }
                                DataType.AGGREGATE_HEART_RATE_SUMMARY -> {
                                    hasData = setHeartRateValue(it, fitnessData)
                                }
                                DataType.TYPE_DISTANCE_DELTA -> {
                                    if (getWorkoutData()?.isDistanceEnabled() == true) {
                                        hasData = setDistanceValue(it, fitnessData)

                                    }
                                }
                            }
                        }
                    }
                }

                if (hasData == false) {
                    mFitnessTrackerData.postValue(Resource(Exception(getApp().getString(R.string.woSyncNotAvailable))))

                } else {
                    mFitnessTrackerData.postValue(Resource(fitnessData))

                }
            }.addOnFailureListener {
                mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))
            }
        } ?: mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))
    }

    private fun setHeartRateValue(it: DataSet, fitnessData: WorkoutFitnessData): Boolean {
        // Values are read through their string form and truncated to Int, so 72.9 bpm becomes 72.
        val maxHr = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_MAX)?.toString()?.toDoubleOrNull()?.toInt()
        val minHr = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_MIN)?.toString()?.toDoubleOrNull()?.toInt()
        val avgHr = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_AVERAGE)?.toString()?.toDoubleOrNull()?.toInt()
        fitnessData.heartRateMin = minHr
        fitnessData.heartRateMax = maxHr
        fitnessData.heartRateAvg = avgHr
        WorkoutDayWiseRepository.localCopy?.dayWise?.min_hr = minHr?.toString()?.localeDouble()?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy?.dayWise?.max_hr = maxHr?.toString()?.localeDouble()?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy?.dayWise?.avg_hr = avgHr?.toString()?.localeDouble()?.toInt() ?: 0

        // Only the average decides success; min and max may be null while the sync still counts.
        return avgHr != null
    }

    private fun setCaloriesValue(it: DataSet, fitnessData: WorkoutFitnessData): Boolean {
        val googleFitCalories = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_CALORIES)?.toString()?.toDoubleOrNull()?.toInt()
        fitnessData.calories = googleFitCalories
        WorkoutDayWiseRepository.localCopy?.dayWise?.cals = googleFitCalories?.toString()?.localeDouble()?.toInt() ?: 0

        return googleFitCalories != null
    }

    private fun setDistanceValue(it: DataSet, fitnessData: WorkoutFitnessData): Boolean {
        // The meters are divided by 1000, so 2500.0 becomes 2.5 in the fitness data and in the
        // day-wise copy.
        val distance = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_DISTANCE)?.toString()?.toDoubleOrNull()?.div(1000)
        fitnessData.distance = distance
        WorkoutDayWiseRepository.localCopy?.dayWise?.distance = distance?.toString()?.localeDouble() ?: 0.0
        return distance != null
    }
}
