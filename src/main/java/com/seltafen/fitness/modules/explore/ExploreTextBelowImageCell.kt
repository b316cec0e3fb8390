package com.seltafen.fitness.modules.explore

import com.seltafen.repository.data.ExploreGridDirection

/**
 * An explore entry drawn as an image with its title below; without an image, altColor fills the
 * image area. An image-only entry has no texts.
 */
open class ExploreTextBelowImageCell(
    exploreId: String,
    type: String,
    val imageUrl: String?,
    val textTitle: String?,
    val textSubTitle: String?,
    val altColor: String? = null,
    val direction: ExploreGridDirection = ExploreGridDirection.HORIZONTAL,
    val spanCount: Float = 2f,
    isBookmarkEnabled: Boolean = false,
    isBookmarked: Boolean = false,
    isLocked: Boolean = false,
    isLockable: Boolean = false,
    packs: List<String>? = null,
    schTag: String? = null
) : ExploreItemCell(exploreId, type, null, isBookmarkEnabled, isLocked, isBookmarked, isLockable, packs, schTag)
