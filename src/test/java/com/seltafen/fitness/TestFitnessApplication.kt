/*
 * Stops the earlier test's Koin before the app's own startup starts Koin again.
 */
package com.seltafen.fitness

import org.koin.core.context.stopKoin

/** Robolectric makes a new Application for each test: the previous test's Koin goes first. */
class TestFitnessApplication : FitnessApplication() {
    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}
