// Stand-in for the Google Cast framework's CastButtonFactory (play-services-cast-framework is not
// served): with no cast service here, the route button is left as it is.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

/**
 * The body is empty, whereas the Cast framework's CastButtonFactory gives the button its cast
 * route selector so that it can find devices.
 */
object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {}
}
