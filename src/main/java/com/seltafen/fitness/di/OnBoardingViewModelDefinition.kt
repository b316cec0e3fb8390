/*
 * Constructs an OnBoardingViewModel for Koin from nine dependencies taken out of the given scope:
 * the Application, six use-case objects, a SharedPreferences instance and AppPreference. Each
 * lookup is by class alone, with no qualifier and no parameters, and the definition parameters
 * handed to invoke are never read. The nine get calls run in argument order before the constructor
 * does, so a missing definition aborts creation before any view model exists.
 */
package com.seltafen.fitness.di

import android.app.Application
import android.content.SharedPreferences

import com.seltafen.fitness.modules.checkin.useCase.UploadCheckInUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingBmrUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnboardingComplete
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdatePlanDateUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateProfileUseCase
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnBoardingViewModelDefinition : (Scope, DefinitionParameters) -> OnBoardingViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): OnBoardingViewModel {
        // UpdateOnboardingComplete is passed last, after both preference stores, matching its
        // position in the constructor's parameter list.
        return OnBoardingViewModel(
            scope.get(clazz = Application::class, parameters = null, qualifier = null),
            scope.get(
                clazz = UpdateOnBoardingUseCase::class, parameters = null, qualifier = null
            ),
            scope.get(
                clazz = UpdateOnBoardingBmrUseCase::class, parameters = null, qualifier = null
            ),
            scope.get(
                clazz = UploadCheckInUseCase::class, parameters = null, qualifier = null
            ),
            scope.get(
                clazz = UpdateProfileUseCase::class, parameters = null, qualifier = null
            ),
            scope.get(
                clazz = UpdatePlanDateUseCase::class, parameters = null, qualifier = null
            ),
            scope.get(
                clazz = SharedPreferences::class, parameters = null, qualifier = null
            ),
            scope.get(clazz = AppPreference::class, parameters = null, qualifier = null),
            scope.get(
                clazz = UpdateOnboardingComplete::class, parameters = null, qualifier = null
            )
        )
    }
}
