/*
 * Serializable call to action whose title is localized from cta_title_locales.
 */
package com.seltafen.repository.data

import com.seltafen.repository.extension.localized
import java.io.Serializable

/**
 * The call to action shown on the home trial workout card.
 */
class CTAConfig(
    var link: String? = null,
    var cta_title: String? = null,
    var cta_title_locales: Map<String, String>? = null
) : Serializable {
    /**
     * Null when cta_title is null.
     */
    val ctaTitleLocalized: String?
        get() = cta_title?.localized(cta_title_locales)
}
