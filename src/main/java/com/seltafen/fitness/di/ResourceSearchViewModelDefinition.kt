/*
 * Produces a ResourceSearchViewModel for Koin, resolving Application, AppPreference and SearchApi
 * from the scope passed to invoke.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.ResourceSearchViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResourceSearchViewModelDefinition :
    Function2<Scope, DefinitionParameters, ResourceSearchViewModel> {
    /**
     * Takes the same three dependencies in the same order as the exercise, recipe and workout
     * search definitions.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ResourceSearchViewModel =
        ResourceSearchViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<SearchApi>()
        )
}
