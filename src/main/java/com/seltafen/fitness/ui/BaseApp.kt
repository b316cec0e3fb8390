package com.seltafen.fitness.ui

import androidx.multidex.MultiDexApplication
import com.seltafen.repository.prefs.AppPreference
import com.facebook.FacebookSdk
import io.sentry.android.core.performance.AppStartMetrics
import org.koin.android.ext.android.inject

/**
 * Application entry point: records app start metrics and sets up the Facebook SDK when configured.
 */
open class BaseApp : MultiDexApplication() {

    val appPreference: AppPreference by inject()

    override fun onCreate() {
        // Must run before super.onCreate so the recorded start time precedes any work done by the
        // superclass.
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate()

        // Facebook credentials are empty in this build, so the SDK is only set up when both are filled in
        if ("".isNotEmpty() && "".isNotEmpty()) {
            FacebookSdk.setApplicationId("")
            FacebookSdk.setClientToken("")

            // Advertiser ID collection stays off even though auto-init is enabled.
            FacebookSdk.setAdvertiserIDCollectionEnabled(false)
            FacebookSdk.setAutoInitEnabled(true)

            FacebookSdk.sdkInitialize(this)
        }
        // Marks the end of application creation, after the Facebook setup, so that setup counts
        // toward start time.
        AppStartMetrics.onApplicationPostCreate(this);
    }
}
