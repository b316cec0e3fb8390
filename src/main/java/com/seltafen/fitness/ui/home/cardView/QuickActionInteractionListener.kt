/*
 * Callback for quick-action clicks; link is null unless the caller passes one.
 */
package com.seltafen.fitness.ui.home.cardView

import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType

interface QuickActionInteractionListener {
    fun onQuickActionClicked(type : QuickActionType, link : String? = null);
}
