/*
 * Builds an ExerciseSearchViewModel for Koin by resolving its three collaborators from the calling
 * scope, so the view model needs no manual wiring.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.ExerciseSearchViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExerciseSearchViewModelDefinition :
    Function2<Scope, DefinitionParameters, ExerciseSearchViewModel> {
    /**
     * The parameters argument is ignored, and a missing binding for any of the three types makes
     * scope.get throw before construction.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExerciseSearchViewModel =
        ExerciseSearchViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<SearchApi>()
        )
}
