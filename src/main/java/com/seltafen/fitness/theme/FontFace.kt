/*
 * Lists the font faces, each keyed by a resource name that can differ from its constant name.
 * isActive and font both look the face up in FontManager.default, and font falls back to
 * Typeface.DEFAULT.
 */
package com.seltafen.fitness.theme

import android.graphics.Typeface

enum class FontFace(val resourceName: String) {
    Title("title"),
    Bold("bold"),
    Regular("medium"),
    Semi("semibold"),
    Light("regular"),
    SemiItalic("semi_bold_italic"),
    RegularItalic("medium_italic"),
    BoldItalic("bold_italic");

    val isActive: Boolean get() = FontManager.default.get(this) != null

    fun font(size: Float): FDFont =
        FDFont((FontManager.default.get(this) ?: Typeface.DEFAULT), size)
}
