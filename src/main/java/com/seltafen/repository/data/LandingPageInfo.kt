/*
 * Holds the splash screen title and subtitle, each with per-locale variants. The Localized getters
 * choose the text through localized and stay null when the base text is null.
 */
package com.seltafen.repository.data

import com.seltafen.repository.extension.localized

data class LandingPageInfo(
    var splashTitle: String? = null,
    var splashTitle_locales: Map<String, String>? = null,
    var splashSubTitle: String? = null,
    var splashSubTitle_locales: Map<String, String>? = null
) {
    val splashTitleLocalized: String?
        get() = splashTitle?.localized(splashTitle_locales)

    val splashSubTitleLocalized: String?
        get() = splashSubTitle?.localized(splashSubTitle_locales)
}
