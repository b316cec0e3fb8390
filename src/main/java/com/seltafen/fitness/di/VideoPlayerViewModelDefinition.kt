/*
 * Koin definition function that creates a VideoPlayerViewModel from only the Application resolved
 * in the scope, ignoring the definition parameters passed in.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.ui.chat.VideoPlayerViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VideoPlayerViewModelDefinition :
    (Scope, DefinitionParameters) -> VideoPlayerViewModel {
    override fun invoke(it: Scope, definitionParameters: DefinitionParameters): VideoPlayerViewModel {
        return VideoPlayerViewModel(
            it.get(Application::class, null, null),
        )
    }
}
