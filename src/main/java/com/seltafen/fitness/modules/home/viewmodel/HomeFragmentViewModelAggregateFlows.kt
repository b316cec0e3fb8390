/*
 * Starts the home screen's aggregate streams for one user and plan, and republishes state through
 * a combined flow as they change.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateActivityRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateCheckInRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateExerciseRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateMeasurementsRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWaterRepo
import kotlinx.coroutines.flow.collect

/**
 * Builds one connected stream per aggregate repository and collects their combination; dayId is
 * passed on to CombinedJobFlow, where it appears only in the trace message.
 */
internal suspend fun HomeFragmentViewModel.initFlows(
    userId: String,
    planId: String,
    dayId: String
) {

    // Every aggregate stream republishes the home state whenever any of them changes
    val aggregateFlows = arrayOf(
        Repo.get<IFDAggregateActivityRepo>().connectAggregateActivityWrap(userId),
        Repo.get<IFDAggregateCheckInRepo>().connectAggregateCheckInWrap(userId),
        Repo.get<IFDAggregateExerciseRepo>().connectAggregateExerciseWrap(userId),
        Repo.get<IFDAggregateMeasurementsRepo>().connectAggregateMeasurementsWrap(userId),
        Repo.get<IFDAggregateODWorkoutRepo>().connectAggregateODWorkoutWrap(userId),
        Repo.get<IFDAggregateProgramProgressRepo>().connectAggregateProgramProgressWrap(planId),
        Repo.get<IFDAggregateWaterRepo>().connectAggregateWaterWrap(userId)
    )
    // Collecting with no action suspends here until the combined flow completes, so initFlows does
    // not return while the streams keep emitting; program progress above is keyed by planId, the
    // rest by userId.
    CombinedJobFlow(aggregateFlows, dayId, this, userId).collect()
}
