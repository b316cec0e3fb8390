/*
 * Whether explore shows as a home tab or as its own list.
 */
package com.seltafen.repository.data

enum class ExploreNavigationType {
    TAB,
    LIST
}
