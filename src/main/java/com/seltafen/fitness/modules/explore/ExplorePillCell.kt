package com.seltafen.fitness.modules.explore

/**
 * An explore entry drawn as a rounded pill holding its title.
 */
class ExplorePillCell(
    exploreId: String,
    type: String,
    val textTitle: String?,
    isBookmarkEnabled: Boolean = false,
    isBookmarked: Boolean = false,
    isLocked: Boolean = false,
    isLockable: Boolean = false,
    packs: List<String>? = null
) : ExploreItemCell(exploreId, type, null, isBookmarkEnabled, isLocked, isBookmarked, isLockable, packs)
