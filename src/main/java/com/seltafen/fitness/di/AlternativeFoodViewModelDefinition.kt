/*
 * Builds an AlternativeFoodViewModel for Koin from the Application resolved in the given scope,
 * creating a new view model on each call and never reading the definition parameters.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.nutrition.vms.AlternativeFoodViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AlternativeFoodViewModelDefinition :
    (Scope, DefinitionParameters) -> AlternativeFoodViewModel {
    override fun invoke(it: Scope, definitionParameters: DefinitionParameters): AlternativeFoodViewModel {
        return AlternativeFoodViewModel(
            it.get(Application::class, null, null)
        )
    }
}
