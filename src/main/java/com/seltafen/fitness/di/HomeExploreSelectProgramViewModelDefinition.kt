/*
 * Wires a HomeExploreSelectProgramViewModel for Koin, fetching Application, AppPreference and
 * HomeExploreRepository from the invoking scope and handing them to the constructor in that order.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.HomeExploreSelectProgramViewModel
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeExploreSelectProgramViewModelDefinition :
    Function2<Scope, DefinitionParameters, HomeExploreSelectProgramViewModel> {
    /**
     * DefinitionParameters is accepted only to fit the Function2 signature and is never read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeExploreSelectProgramViewModel =
        HomeExploreSelectProgramViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<HomeExploreRepository>()
        )
}
