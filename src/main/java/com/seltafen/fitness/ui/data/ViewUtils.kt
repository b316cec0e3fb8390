/*
 * The tracker order is the enum's declaration order, copied into a list.
 */
package com.seltafen.fitness.ui.data

import com.seltafen.repository.util.HomeViewType

object ViewUtils {
    /** The order of the trackers on the home and stats screens. */
    val orderHome: List<HomeViewType> = HomeViewType.values().toList()
}
