/*
 * Tints a route button's background with a colour resource, which is resolved against the button's
 * own context.
 */
package com.seltafen.fitness.chromecast

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton

object ChromeCastUtils {
    fun setChromeCastButtonTint(button: MediaRouteButton, colorRes: Int) {
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(button.context, colorRes))
    }
}
