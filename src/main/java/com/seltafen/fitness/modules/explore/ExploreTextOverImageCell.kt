package com.seltafen.fitness.modules.explore

import com.seltafen.repository.data.ExploreGridDirection

/**
 * An explore entry drawn as its title over its image; direction and spanCount size the card in
 * its section.
 */
class ExploreTextOverImageCell(
    exploreId: String,
    type: String,
    val imageUrl: String?,
    val textTitle: String?,
    val textSubTitle: String?,
    val smallTitle: Boolean = false,
    val direction: ExploreGridDirection = ExploreGridDirection.HORIZONTAL,
    val spanCount: Float = 1f,
    val useGradientOverlay: Boolean = false,
    isLocked: Boolean = false,
    isLockable: Boolean = false,
    packs: List<String>? = null,
    schTag: String? = null
) : ExploreItemCell(exploreId, type, isLocked = isLocked, isLockable = isLockable, packs = packs, schTag = schTag)
