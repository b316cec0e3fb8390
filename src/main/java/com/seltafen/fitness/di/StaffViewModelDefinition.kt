/*
 * Koin definition that creates a StaffViewModel from the Application and AppPreference found in
 * the calling scope. Definition parameters are accepted to fit the function type but never read.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.staff.StaffViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StaffViewModelDefinition :
    (Scope, DefinitionParameters) -> StaffViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): StaffViewModel {
        return StaffViewModel(
            scope.get(clazz = Application::class, qualifier = null, parameters = null),
            scope.get(clazz = AppPreference::class, qualifier = null, parameters = null))
    }
}
