/*
 * Builds a WorkoutSearchViewModel for Koin from the Application, AppPreference and SearchApi
 * available in the resolving scope.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.WorkoutSearchViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkoutSearchViewModelDefinition :
    Function2<Scope, DefinitionParameters, WorkoutSearchViewModel> {
    /**
     * Positional arguments must track the constructor's parameter order, and the parameters
     * argument plays no part in construction.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkoutSearchViewModel =
        WorkoutSearchViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<SearchApi>()
        )
}
