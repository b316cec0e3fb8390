/*
 * Koin definition that builds a MealScheduleDetailViewModel with the same four scope-resolved
 * dependencies, in the same order, as the meal plan detail definition.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.MealScheduleDetailViewModel
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MealScheduleDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, MealScheduleDetailViewModel> {
    /**
     * Dependencies are looked up at invocation, so changing the constructor means editing this
     * argument list to keep types and positions aligned.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MealScheduleDetailViewModel =
        MealScheduleDetailViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<HomeExploreRepository>(),
            scope.get<ScheduleRepository>()
        )
}
