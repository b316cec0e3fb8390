/*
 * Describes a trainer's landing page. Template holds section layouts and media plus an
 * IntroHomeConfig. That config groups the banner's call to action with the headings of the
 * programs and plans sections.
 */
package com.seltafen.repository.data

/**
 * The trainer's landing page: its sections (layouts), media and home settings.
 */
data class Template(
    var templateLayouts: List<TemplateLayout>? = null,
    var media: List<TemplateMedia>? = null,
    var introHomeConfig: IntroHomeConfig? = null
)

/**
 * Home screen settings: a banner button and two headed sections.
 */
data class IntroHomeConfig(
    var bannerCta: BannerCta? = null,
    var programs: IntroSection? = null,
    var plans: IntroSection? = null
)

/**
 * A banner button's title and where it leads.
 */
data class BannerCta(
    var buttonTitle: String? = null,
    var link: String? = null
)

/**
 * A section's heading text.
 */
data class IntroSection(var headingText: String? = null)
