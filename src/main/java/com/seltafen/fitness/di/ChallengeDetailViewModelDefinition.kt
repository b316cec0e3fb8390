/*
 * Creates a ChallengeDetailViewModel for Koin from four dependencies taken out of the scope it is
 * invoked with: two repositories, the Application and AppPreference.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.leaderboard.viewmodel.ChallengeDetailViewModel
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChallengeDetailViewModelDefinition: (Scope, DefinitionParameters) -> ChallengeDetailViewModel {
    /**
     * Arguments are positional and follow the view model's constructor, with the Application
     * third. If any of the four types has no Koin definition, its get call throws and no view
     * model is built.
     */
    override fun invoke(it: Scope, definitionParameters: DefinitionParameters): ChallengeDetailViewModel =
        ChallengeDetailViewModel(
            it.get(clazz = ScheduleRepository::class, parameters = null, qualifier = null),
            it.get(clazz = HomeExploreRepository::class, parameters = null, qualifier = null),
            it.get(clazz = Application::class, parameters = null, qualifier = null),
            it.get(clazz = AppPreference::class, parameters = null, qualifier = null)
        )
}
