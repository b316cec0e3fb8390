/*
 * Supplies the media route dialogs with the library defaults, changing nothing.
 */
package com.seltafen.fitness.chromecast

import androidx.mediarouter.app.MediaRouteDialogFactory

class CastMediaDialogFactory : MediaRouteDialogFactory()
