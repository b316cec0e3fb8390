package com.seltafen.fitness.modules.workout.viewmodel

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.HeartRateRecord
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.R
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.hasEmptyValue
import com.seltafen.repository.trackers.HealthConnectApi
import java.util.Calendar

// Reads calories, heart rate and (when enabled) distance from Health Connect, stores them in the
// day-wise copy and posts the result
internal suspend fun fetchFitnessDataViaHealthConnect(
    startCal: Calendar,
    endCal: Calendar,
    model: WorkoutDetailViewModel
) {
    val data = WorkoutFitnessData()
    val result =
        HealthConnectApi.syncCaloriesHeartRate(startCal.toInstant(), endCal.toInstant())
    // Energy is truncated to whole kilocalories, e.g. 123.9 kcal becomes 123.
    data.calories = result[ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL]?.inKilocalories?.toInt()
    data.heartRateMin = result[HeartRateRecord.BPM_MIN]?.toInt()
    data.heartRateMax = result[HeartRateRecord.BPM_MAX]?.toInt()
    data.heartRateAvg = result[HeartRateRecord.BPM_AVG]?.toInt()
    // Distance is read only when the workout enables it, in kilometres, so a missing distance does
    // not count as empty otherwise.
    if (model.workoutData?.isDistanceEnabled == true) {
        data.distance = result[DistanceRecord.DISTANCE_TOTAL]?.inKilometers
    }

    // If any required value is missing, a failure with the sync-unavailable message is posted
    // instead of partial data. Otherwise the values are stored in the day-wise copy, which the
    // summary screens read back and save, before the result is posted.
    if (data.hasEmptyValue(enableDistance = model.workoutData?.isDistanceEnabled == true))
        model.mFitnessTrackerData.postValue(
            Resource(
                Exception(
                    model.app.getString(
                        R.string.woSyncNotAvailable
                    )
                )
            )
        )
    else {
        model.updateTrackerValues(data, model.workoutData?.isDistanceEnabled == true)
        model.mFitnessTrackerData.postValue(Resource(data = data))
    }
}
