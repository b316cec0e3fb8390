package com.seltafen.fitness.utils

import com.seltafen.fitness.support.common.BaseEventClass

/** The home screen switched to [tab]. */
data class HomeTabEvent(val tab: Any) : BaseEventClass()
