/*
 * The kinds of section an explore page is built from.
 */
package com.seltafen.repository.data

/**
 * The stored type is the lower-case name, for example "grid".
 */
enum class ExploreItemType {
    GRID,
    CAROUSAL,
    SPACE
}
