package com.seltafen.fitness.modules.explore

import com.seltafen.repository.data.ExploreGridDirection

/**
 * An explore entry drawn as its image alone.
 */
class ExploreImageCell(
    exploreId: String,
    type: String,
    val imageUrl: String?,
    val direction: ExploreGridDirection = ExploreGridDirection.HORIZONTAL,
    val spanCount: Float = 2f,
    isBookmarkEnabled: Boolean = false,
    isBookmarked: Boolean = false,
    isLocked: Boolean = false,
    isLockable: Boolean = false,
    packs: List<String>? = null
) : ExploreItemCell(exploreId, type, null, isBookmarkEnabled, isLocked, isBookmarked, isLockable, packs)
