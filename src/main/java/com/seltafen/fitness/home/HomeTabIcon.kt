/*
 * Maps a home tab's type to its bottom navigation drawable. The when expression covers every
 * HomeTabType, so a new type will not compile until it gets an icon.
 */
package com.seltafen.fitness.home

import com.seltafen.fitness.R
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import unnamed.HomeTab

/**
 * The bottom navigation icon of a home tab.
 */
fun HomeTab.getIcon(): Int = when (type) {
    HomeTabType.Home -> R.drawable.ic_nav_home
    HomeTabType.Explore -> R.drawable.ic_nav_explore
    HomeTabType.Chat -> R.drawable.ic_nav_chat
    HomeTabType.Progress -> R.drawable.ic_nav_progress
    HomeTabType.Live -> R.drawable.ic_nav_live
    HomeTabType.Profile -> R.drawable.ic_nav_profile
}
