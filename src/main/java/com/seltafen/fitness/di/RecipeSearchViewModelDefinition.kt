/*
 * Builds a RecipeSearchViewModel for Koin using the Application, AppPreference and SearchApi bound
 * in the resolving scope.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.explore.viewmodel.RecipeSearchViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecipeSearchViewModelDefinition :
    Function2<Scope, DefinitionParameters, RecipeSearchViewModel> {
    /**
     * Any failing scope.get aborts construction with Koin's resolution exception, so no partially
     * wired view model is returned.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecipeSearchViewModel =
        RecipeSearchViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>(),
            scope.get<SearchApi>()
        )
}
