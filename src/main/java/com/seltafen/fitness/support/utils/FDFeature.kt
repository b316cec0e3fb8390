/*
 * Reports whether each app module is enabled for the current user by checking whether the module's
 * value appears in an exclusion list. All four properties use the same rule and are recomputed
 * from the repositories on every read, so they reflect whatever user and trainer those
 * repositories return at that moment.
 */
package com.seltafen.fitness.support.utils

import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.AppModules

object FDFeature {

    val workoutModule: Boolean get() {
        val currentUser = UserRepository.getCurrentUser()
        val modules = TrainerRepository.getTrainer()?.trainer?.appConfig?.exModules
        // A non-null user override list replaces the trainer's list entirely, even when it is
        // empty. If the trainer excludes Workout but the user's list holds only Nutrition, workout
        // stays enabled. When neither list is present, the module counts as enabled.
        val isWoModuleBlocked = (currentUser?.user?.overrides?.exModules ?: modules)?.contains(AppModules.Workout.value) ?: false
        return !isWoModuleBlocked
    }

    val nutritionModule: Boolean get() {
        val currentUser = UserRepository.getCurrentUser()
        val modules = TrainerRepository.getTrainer()?.trainer?.appConfig?.exModules
        val isNutriModuleBlocked = (currentUser?.user?.overrides?.exModules ?: modules)?.contains(AppModules.Nutrition.value) ?: false
        return !isNutriModuleBlocked
    }

    val waterModule: Boolean get() {
        val currentUser = UserRepository.getCurrentUser()
        val modules = TrainerRepository.getTrainer()?.trainer?.appConfig?.exModules
        val isWaterModuleBlocked = (currentUser?.user?.overrides?.exModules ?: modules)?.contains(AppModules.Water.value) ?: false
        return !isWaterModuleBlocked
    }

    val activityModule: Boolean get() {
        val currentUser = UserRepository.getCurrentUser()
        val modules = TrainerRepository.getTrainer()?.trainer?.appConfig?.exModules
        val isActivityModuleBlocked = (currentUser?.user?.overrides?.exModules ?: modules)?.contains(AppModules.Activity.value) ?: false
        return !isActivityModuleBlocked
    }
}
