/*
 * Answers whether the device currently has a network that offers internet, using the app context
 * injected by Koin.
 */
package com.seltafen.repository.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.koin.core.KoinComponent
import org.koin.core.inject

object ConnectionUpdate : KoinComponent {
    private val context: Context by inject()

    fun isConnected(): Boolean {
        // A missing connectivity service counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // No active network, or no capabilities reported for it, also counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
