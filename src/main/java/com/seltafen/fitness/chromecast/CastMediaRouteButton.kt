/*
 * Callers push the connection state in; an offline button is disabled and drawn at 0.4 alpha, and
 * it returns to full opacity once connected again.
 */
package com.seltafen.fitness.chromecast

import android.content.Context
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton

/** The cast route button, turned off while the phone is offline. */
class CastMediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MediaRouteButton(context, attrs) {

    fun setInternetConnected(connected: Boolean) {
        isEnabled = connected
        alpha = if (connected) 1f else 0.4f
    }
}
