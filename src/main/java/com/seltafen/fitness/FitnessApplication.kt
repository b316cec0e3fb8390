package com.seltafen.fitness

import com.seltafen.fitness.di.appModules
import com.seltafen.fitness.theme.FontManager
import com.seltafen.fitness.ui.BaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class FitnessApplication : BaseApp() {

    override fun onCreate() {
        startKoin {
            androidContext(this@FitnessApplication)
            modules(appModules)
        }
        FontManager.load(this)
        super.onCreate()
    }
}
