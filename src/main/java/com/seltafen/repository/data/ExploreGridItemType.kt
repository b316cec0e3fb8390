/*
 * How a card of an explore grid places its text and image.
 */
package com.seltafen.repository.data

/**
 * The stored type is the lower-case name, for example "text_below_image".
 */
enum class ExploreGridItemType {
    TEXT_BELOW_IMAGE,
    IMAGE_ONLY,
    TEXT_OVER_IMAGE,
    PILL
}
