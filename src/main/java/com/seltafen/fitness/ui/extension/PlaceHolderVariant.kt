package com.seltafen.fitness.ui.extension

/** The placeholder an image shows while it loads: a small or big mark, or the app logo. */
enum class PlaceHolderVariant {
    SMALL,
    BIG,
    LOGO
}
