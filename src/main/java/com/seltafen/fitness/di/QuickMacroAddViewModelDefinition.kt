/*
 * Koin definition function that creates a QuickMacroAddViewModel from only the Application found
 * in the scope, ignoring the definition parameters it receives.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.nutrition.vms.QuickMacroAddViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuickMacroAddViewModelDefinition :
    (Scope, DefinitionParameters) -> QuickMacroAddViewModel {
    override fun invoke(it: Scope, definitionParameters: DefinitionParameters): QuickMacroAddViewModel {
        return QuickMacroAddViewModel(
            it.get(Application::class, null, null)
        )
    }
}
