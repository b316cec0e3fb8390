/*
 * Koin definition function that builds a SpotifyViewModel from only the Application resolved in
 * the calling scope, leaving the definition parameters unused.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.spotify.SpotifyViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpotifyViewModelDefinition :
    (Scope, DefinitionParameters) -> SpotifyViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SpotifyViewModel {
        return SpotifyViewModel(
            scope.get(clazz = Application::class, qualifier = null, parameters = null))
    }
}
