package com.seltafen.fitness.di

import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.db.RepositoryDb
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.dao.UnreadNotificationDao
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.prefs.DefaultAppPreference
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules: every definition of this package, and the repositories, DAOs and APIs
 * that those definitions take from the scope.
 */
val appModules: List<Module>
    get() = listOf(module {
        single<FitnessDB>(createdAtStart = false) {
            FitnessDB.newInstance(androidContext())!!
        }
        single<AppPreference>(createdAtStart = false) {
            DefaultAppPreference.newInstance(androidContext())!!
        }
        single<RepositoryDb>(createdAtStart = false) { get<FitnessDB>() }
        single<DwWorkoutDao>(createdAtStart = false) { get<FitnessDB>().dwWorkoutDao() }
        single<DwExerciseDao>(createdAtStart = false) { get<FitnessDB>().dwExerciseDow() }
        single<UnreadNotificationDao>(createdAtStart = false) { get<FitnessDB>().unreadNotificationDao() }
    })
