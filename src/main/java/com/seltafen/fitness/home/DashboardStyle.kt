/*
 * Gathers the fonts and colours used by dashboard cards, grouped by card layout. Each value is a
 * getter, so every read builds the font again and reads Colors again. A change in Colors therefore
 * shows up on the next bind, with no cached copy.
 */
package com.seltafen.fitness.home

import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.FDFont
import com.seltafen.fitness.theme.FontFace

/**
 * Fonts and colours of the home dashboard cards, by card design.
 */
object DashboardStyle {
    /**
     * This is shared by every card layout for section headings, such as the week card's title.
     */
    val sectionTitleFont: FDFont get() = FontFace.Bold.font(20f)

    object TagPill {
        val font: FDFont get() = FontFace.Semi.font(11f)
    }

    /**
     * This is the small card with text beside an optional image, used by the appointment, action
     * and tracker cards.
     */
    object TextOnSide {
        val tagFont: FDFont get() = FontFace.Semi.font(12f)
        val tagColor: Int get() = Colors.fg.gray
        val titleFont: FDFont get() = FontFace.Semi.font(17f)
        val titleColor: Int get() = Colors.fg.primary
        val numberFont: FDFont get() = FontFace.Bold.font(20f)
        val detailFont: FDFont get() = FontFace.Regular.font(13f)
        val detailFontHeavy: FDFont get() = FontFace.Semi.font(13f)
        val detailColor: Int get() = Colors.fg.gray
    }

    /**
     * Here both the title and the detail use the primary foreground colour, unlike the gray
     * details of the other layouts.
     */
    object TextOnImage {
        val titleFont: FDFont get() = FontFace.Bold.font(20f)
        val titleColor: Int get() = Colors.fg.primary
        val numberFont: FDFont get() = FontFace.Bold.font(24f)
        val detailFont: FDFont get() = FontFace.Regular.font(13f)
        val detailFontHeavy: FDFont get() = FontFace.Semi.font(13f)
        val detailColor: Int get() = Colors.fg.primary
    }

    /**
     * This layout has no tag or number font, only the title and detail styles.
     */
    object TextBelowImage {
        val titleFont: FDFont get() = FontFace.Semi.font(15f)
        val titleColor: Int get() = Colors.fg.primary
        val detailFont: FDFont get() = FontFace.Regular.font(13f)
        val detailFontHeavy: FDFont get() = FontFace.Semi.font(13f)
        val detailColor: Int get() = Colors.fg.gray
    }
}
