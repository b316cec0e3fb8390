/*
 * Constructs a MealPlanDetailViewModel for Koin, resolving four dependencies from the scope:
 * Application, AppPreference, HomeExploreRepository and ScheduleRepository.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.MealPlanDetailViewModel
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MealPlanDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, MealPlanDetailViewModel> {
    /**
     * The two repositories are distinct types, so each get call finds its own binding; a missing
     * one throws before the view model is created.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MealPlanDetailViewModel =
        MealPlanDetailViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<HomeExploreRepository>(),
            scope.get<ScheduleRepository>()
        )
}
