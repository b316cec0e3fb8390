package com.seltafen.fitness.chromecast

import android.content.Context
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton

class CastMediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MediaRouteButton(context, attrs)
