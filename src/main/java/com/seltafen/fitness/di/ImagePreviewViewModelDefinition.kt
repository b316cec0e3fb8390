/*
 * Koin definition function that builds an ImagePreviewViewModel from the Application resolved in
 * the scope alone, leaving the definition parameters argument unused.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.common.viewmodel.ImagePreviewViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImagePreviewViewModelDefinition :
    (Scope, DefinitionParameters) -> ImagePreviewViewModel {
    override fun invoke(it: Scope, definitionParameters: DefinitionParameters): ImagePreviewViewModel {
        return ImagePreviewViewModel(
            it.get(Application::class, null, null),
        )
    }
}
