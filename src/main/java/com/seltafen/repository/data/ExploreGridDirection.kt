/*
 * The scroll direction of an explore grid; HORIZONTAL is the fallback.
 */
package com.seltafen.repository.data

enum class ExploreGridDirection {
    HORIZONTAL,
    VERTICAL
}
