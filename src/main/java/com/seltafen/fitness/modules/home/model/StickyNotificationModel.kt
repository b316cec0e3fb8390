package com.seltafen.fitness.modules.home.model

import com.seltafen.repository.util.StickyNotificationType

/**
 * The plan notice shown above the tabs; title and subtitle are filled in from its type and count.
 */
data class StickyNotificationModel(
    val type: StickyNotificationType,
    val count: Int? = null,
    val link: String = "",
    var title: String? = null,
    var subtitle: String? = null
)
