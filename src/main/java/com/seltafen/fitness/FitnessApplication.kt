/*
 * Starts Koin with the app modules, loads the app fonts and then runs the base application's
 * startup; it also hands WorkManager a default configuration.
 */
package com.seltafen.fitness

import androidx.work.Configuration
import com.seltafen.fitness.di.appModules
import com.seltafen.fitness.theme.FontManager
import com.seltafen.fitness.ui.BaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class FitnessApplication : BaseApp(), Configuration.Provider {

    override fun onCreate() {
        // Koin and the fonts are set up before super.onCreate, so both are ready by the time the
        // base application's own startup runs.
        startKoin {
            androidContext(this@FitnessApplication)
            modules(appModules)
        }
        FontManager.load(this)
        super.onCreate()
    }

    // WorkManager starts on its first use (the download and upload workers) with the default setup
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
