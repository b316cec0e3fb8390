/*
 * Supplies Koin with a function that creates a CameraViewModel from the scope's Application
 * instance, ignoring any definition parameters passed at injection.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.progress.viewmodel.CameraViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CameraViewModelDefinition : (Scope, DefinitionParameters) -> CameraViewModel{
    override fun invoke(it: Scope, definitionParameters: DefinitionParameters): CameraViewModel = CameraViewModel(
        it.get(clazz = Application::class, parameters = null, qualifier = null),
    )
}
