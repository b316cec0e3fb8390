/*
 * Each function collects one repository stream and republishes the home view model on every
 * emission, suspending until that stream ends. The nutrition and workout functions store the
 * latest value on the model before publishing, so publish() already sees it.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateNutritionRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWorkoutRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo

internal suspend fun connectNutritionAggregate(userId: String, model: HomeFragmentViewModel) {
    Repo.get<IFDAggregateNutritionRepo>().connectAggregateNutritionWrap(userId).collect {
        model.nutritionAggregateWrap = it
        model.publish()
    }
}

internal suspend fun connectWorkoutAggregate(userId: String, model: HomeFragmentViewModel) {
    Repo.get<IFDAggregateWorkoutRepo>().connectAggregateWorkoutWrap(userId).collect {
        model.workoutAggregateWrap = it
        model.publish()
    }
}

internal suspend fun connectTrainerDashStuff(trainerId: String, model: HomeFragmentViewModel) {
    Repo.get<IFDDashStuffRepo>().connectDashStuff(trainerId).collect {
        // The dash value itself is dropped; only the republish happens.
        model.publish()
    }
}
