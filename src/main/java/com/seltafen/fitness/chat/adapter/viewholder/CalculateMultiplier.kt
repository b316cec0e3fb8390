package com.seltafen.fitness.chat.adapter.viewholder

import com.seltafen.fitness.theme.Theme
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/**
 * Height factor of a chat media thumbnail: 0.69 for the Dark style with the Default template, else 0.7.
 */
internal fun calculateMultiplier(): Double =
    if (Theme.style == Theme.Style.Dark && Theme.template == ThemeConfig.Template.Default) 0.69 else 0.7
