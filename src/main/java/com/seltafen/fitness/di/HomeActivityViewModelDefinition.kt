/*
 * Supplies Koin with the home screen's view model, wiring in the Application, preferences, the
 * unread-notification DAO, the schedule repository and the booking service.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.db.dao.UnreadNotificationDao
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * View model definition
 */

internal object HomeActivityViewModelDefinition : Function2<Scope, DefinitionParameters, HomeActivityViewModel> {
    /**
     * Builds the home view model from scope lookups only; params passed by the caller are ignored,
     * so nothing can be supplied per instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeActivityViewModel {
        // Every dependency is looked up at call time. The DAO, the schedule repository and the
        // booking service are singles in appModules, so this view model shares those instances
        // with every other consumer.
        return HomeActivityViewModel(
                application = scope.get<Application>(),
                appPref = scope.get<AppPreference>(),
                unreadNotificationDao = scope.get<UnreadNotificationDao>(),
                scheduleRepository = scope.get<ScheduleRepository>(),
                bookingApi = scope.get<BookingApi>()
        )
    }
}
