/*
 * A plain enum; callers switch on its four values to pick the header's media.
 */
package com.seltafen.fitness.views

/** What the screen header shows above its title. */
enum class HeaderMediaType {
    NONE,
    IMAGE,
    IMAGE_CAROUSAL,
    VIDEO
}
