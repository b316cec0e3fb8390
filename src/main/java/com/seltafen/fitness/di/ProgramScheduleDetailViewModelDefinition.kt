/*
 * Creates a ProgramScheduleDetailViewModel for Koin from four bindings in the invoking scope.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.ProgramScheduleDetailViewModel
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProgramScheduleDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, ProgramScheduleDetailViewModel> {
    /**
     * Unlike the sibling definitions, the arguments start with the two repositories and end with
     * Application, matching this constructor's parameter order rather than the usual
     * Application-first layout.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProgramScheduleDetailViewModel =
        ProgramScheduleDetailViewModel(
            scope.get<HomeExploreRepository>(),
            scope.get<ScheduleRepository>(),
            scope.get<AppPreference>(),
            scope.get<Application>()
        )
}
