/*
 * Registers shared infrastructure and use cases into a Koin module when the object is invoked with
 * that module. Preferences, the Firebase clients, the local database, app preferences and the HTTP
 * logging interceptor are declared as lazy singletons: each is built once, on first request, and
 * then reused. Each use case is declared as a factory, so every injection gets a fresh instance
 * whose constructor arguments are pulled from the same graph through get(). Because nothing is
 * created at start, a failing definition surfaces only when something first asks for that type.
 */
package com.seltafen.fitness.di

import android.content.Context
import android.content.SharedPreferences

import com.seltafen.fitness.BuildConfig
import com.seltafen.fitness.modules.checkin.useCase.DeleteMeasurementsUseCase
import com.seltafen.fitness.modules.checkin.useCase.UploadCheckInUseCase
import com.seltafen.fitness.modules.checkin.useCase.UploadMeasurementsUseCase
import com.seltafen.fitness.modules.home.userCases.AddWaterUseCase
import com.seltafen.fitness.modules.home.userCases.InitialWaterUpdateUseCase
import com.seltafen.fitness.modules.home.userCases.RemoveWaterUseCase
import com.seltafen.fitness.modules.home.userCases.UpdateDefaultVolumeUseCase
import com.seltafen.fitness.modules.home.userCases.UpdateWaterTotalUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingBmrUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingCombineUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnboardingComplete
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdatePlanDateUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateProfileUseCase
import com.seltafen.fitness.modules.profile.useCases.UnitSettingUseCase
import com.seltafen.fitness.modules.profile.useCases.UploadMeasurementListUseCase
import com.seltafen.fitness.modules.profile.useCases.UploadProfileUseCase
import com.seltafen.fitness.ui.checkin.useCases.UploadCheckInImagesUseCase
import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.prefs.DefaultAppPreference
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Being a (Module) -> Unit function, the object can be called directly with a module, as in
 * UtilModuleDefinitions(module), which adds every definition below to that module.
 */
internal object UtilModuleDefinitions : Function1<Module, Unit> {
    override fun invoke(it: Module) {
        // Uses the package name as the preferences file name, so for a package com.example.app the
        // data lives in the file com.example.app, and MODE_PRIVATE limits access to the calling
        // app.
        it.single<SharedPreferences>(createdAtStart = false) {
            androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE)
        }

        // Wraps the Firebase default-instance getters so consumers receive Firestore and
        // FirebaseAuth through injection, and Koin keeps the first result for later requests.
        it.single<FirebaseFirestore>(createdAtStart = false) {
            FirebaseFirestore.getInstance()
        }
        it.single<FirebaseAuth>(createdAtStart = false) {
            FirebaseAuth.getInstance()
        }

        // The !! turns a null from newInstance into a NullPointerException thrown during
        // resolution, so the first class that injects FitnessDB fails instead of receiving null.
        it.single<FitnessDB>(createdAtStart = false) {
            FitnessDB.newInstance(androidContext())!!
        }

        //Preferences
        it.single<AppPreference>(createdAtStart = false) {
            // Bound to the AppPreference interface, so consumers depend on the interface while
            // DefaultAppPreference is the instance they get; a null from newInstance throws on
            // first use, as with the database.
            DefaultAppPreference.newInstance(androidContext())!!
        }

        // Bound to the plain Interceptor type, so any get<Interceptor>() receives this logging
        // interceptor.
        it.single<Interceptor>(createdAtStart = false) {
            val interceptor = HttpLoggingInterceptor()
            // Debug builds log headers and full request and response bodies, while release builds
            // keep the interceptor but set it to NONE so it logs nothing.
            if (BuildConfig.DEBUG)
                interceptor.level = HttpLoggingInterceptor.Level.BODY
            else
                interceptor.level = HttpLoggingInterceptor.Level.NONE
            interceptor
        }

        // A factory runs its lambda on every resolution, so each caller gets its own use case.
        // Each named argument is filled by get(), which resolves the parameter's declared type, so
        // a type with no definition fails here rather than at startup.
        it.factory {
            UploadMeasurementsUseCase(
                    headerManager = get(),
                    dao = get(),
                    userRepository = get(),
                    remoteConfig = get()
            )
        }

        it.factory {
            DeleteMeasurementsUseCase(
                    headerManager = get(),
                    dao = get(),
                    userRepository = get(),
                    remoteConfig = get()
            )
        }

        // Unlike RemoveWaterUseCase below, this one also takes AppPreference, which resolves to
        // the DefaultAppPreference singleton declared above.
        it.factory {
            AddWaterUseCase(
                    reminderDao = get(),
                    headerManager = get(),
                    remoteUpdateWaterUseCase = get(),
                    appPreference = get()
            )
        }

        it.factory {
            RemoveWaterUseCase(
                    reminderDao = get(),
                    headerManager = get(),
                    remoteUpdateWaterUseCase = get()
            )
        }

        it.factory {
            UploadProfileUseCase(
                    headerManager = get(),
                    userRepository = get(),
                    dao = get()
            )
        }

        it.factory {
            UpdateWaterTotalUseCase(
                    headerManager = get(),
                    customerDailyDetailFormRemoteUseCase = get()
            )
        }

        // userId is resolved by type like the other arguments, so it receives whichever definition
        // of that type the graph holds.
        it.factory {
            UploadMeasurementListUseCase(
                    userId = get(),
                    headerManager = get(),
                    checkInRepository = get(),
                    remoteConfig = get()
            )
        }

        it.factory {
            UpdateDefaultVolumeUseCase(
                    headerManager = get(),
                    customerDailyDetailFormRemoteUseCase = get(),
                    reminderDao = get()
            )
        }
        it.factory {
            InitialWaterUpdateUseCase(
                    headerManager = get(),
                    customerDailyDetailFormRemoteUseCase = get()
            )
        }

        // The four onboarding use cases from here on take the same three dependencies and differ
        // only in class.
        it.factory {
            UpdateOnBoardingUseCase(
                    headerManager = get(),
                    remoteUseCase = get(),
                    remoteConfig = get()
            )
        }
        it.factory {
            UpdateOnBoardingBmrUseCase(
                    headerManager = get(),
                    remoteUseCase = get(),
                    remoteConfig = get()
            )
        }
        it.factory {
            UpdateOnBoardingCombineUseCase(
                    headerManager = get(),
                    remoteUseCase = get(),
                    remoteConfig = get()
            )
        }
        it.factory {
            UpdateOnboardingComplete(
                    headerManager = get(),
                    remoteUseCase = get(),
                    remoteConfig = get()
            )
        }
        // The check-in upload and the check-in image upload use cases are built from identical
        // arguments, each resolved separately per new instance.
        it.factory {
            UploadCheckInUseCase(
                    headerManager = get(),
                    userId = get(),
                    checkInRepository = get(),
                    remoteConfig = get()
            )
        }

        it.factory {
            UploadCheckInImagesUseCase(
                    headerManager = get(),
                    userId = get(),
                    checkInRepository = get(),
                    remoteConfig = get()
            )
        }

        it.factory {
            UnitSettingUseCase(
                    headerManager = get(),
                    userId = get(),
                    customerSettingFormRemoteUseCase = get()
            )
        }

        // UpdateProfileUseCase and UpdatePlanDateUseCase receive the same four arguments, so a
        // change to either constructor needs the matching get() calls here.
        it.factory {
            UpdateProfileUseCase(
                    headerManager = get(),
                    userId = get(),
                    customerProfileFormRemoteUseCase = get(),
                    userRepository = get()
            )
        }
        it.factory {
            UpdatePlanDateUseCase(
                    headerManager = get(),
                    userId = get(),
                    customerProfileFormRemoteUseCase = get(),
                    userRepository = get()
            )
        }
    }
}
