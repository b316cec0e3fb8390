/*
 * Koin definition that builds a ChallengeLeaderboardViewModel from the scope's Application and
 * AppPreference instances.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.leaderboard.viewmodel.ChallengeLeaderboardViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChallengeLeaderboardViewModelDefinition : (Scope, DefinitionParameters) -> ChallengeLeaderboardViewModel {
    /**
     * Each call constructs a new view model. The caller's definition parameters are not read, so
     * any runtime arguments given at injection are dropped.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ChallengeLeaderboardViewModel {
        return ChallengeLeaderboardViewModel(
            scope.get(clazz = Application::class, parameters = null, qualifier = null),
            scope.get(clazz = AppPreference::class, parameters = null, qualifier = null)
        )
    }
}
