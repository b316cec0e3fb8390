/*
 * Maps page roles (home sections, items, spacers, text over images) to theme colors and explore
 * fonts. The instance color properties are getters that re-read Colors on every access, so they
 * follow theme changes. The companion fonts and spacings are read once, when the companion
 * initialises. current holds the shared instance that callers use.
 */
package com.seltafen.fitness.theme

class PageStyle {

    val textPrimary get() = Colors.fg.primary
    val separator get() = Colors.strokes.regular
    val transparentColor get() = Colors.strokes.regular
    /**
     * Section and item titles alias textPrimary, so changing it moves all three together.
     */
    val homeSectionTitleColor get() = this.textPrimary
    val homeSectionDetailColor get() = Colors.fg.dark
    val homeSectionAccentColor get() = Colors.iconTint
    val homeItemTitleColor get() = this.textPrimary
    val homeItemDescColor get() = Colors.fg.gray
    val spacerSectionTitleColor get() = Colors.iconTint
    val spacerSectionDetailColor get() = Colors.iconTint
    val spacerSectionAccentColor get() = Colors.iconTint
    /**
     * Text over images is pinned to the Dark style whatever the active theme, because it sits on
     * imagery rather than on the page background.
     */
    val homeItemTextOverImageTitleColor get() = Colors.fg.primary(Theme.Style.Dark)
    val homeItemTextOverImageDescColor get() = Colors.fg.primaryOpacity2(Theme.Style.Dark)
    val highlightColor get() = Colors.iconTintProminent
    val cardBackgroundColor get() = Colors.bg.card

    companion object {
        /**
         * Evaluated once at companion initialisation; later changes to Appearance.explore are not
         * picked up.
         */
        val lineSpacing = Appearance.explore.lineSpacing
        val paraSpacing = Appearance.explore.paraSpacing

        val homeItemTextOverImageTitleFont = Appearance.explore.itemTitleLarge
        val textOverImageTitleMediumFont = Appearance.explore.itemTitleMedium
        val homeItemTextOverImageDescFont = Appearance.explore.itemDescription.font
        val homeSectionTitleFont = Appearance.explore.sectionTitle.font
        val homeSectionTitleLargeFont = Appearance.explore.sectionTitleLarge.font
        val homeItemTitleFont = Appearance.explore.itemTitle
        val homeItemSmallTitleFont = Appearance.explore.info
        val homeSpacerTitleFont = Appearance.explore.infoHeavy
        val homeItemDescFont = Appearance.explore.itemDescription.font
        val homeItemDescFontSemiBold = Appearance.explore.itemSubtitle

        /**
         * This is a var, so the shared style can be replaced, but callers still holding the old
         * instance keep it.
         */
        var current = PageStyle()
    }
}
