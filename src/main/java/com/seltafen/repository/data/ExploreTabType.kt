/*
 * The tabs explore can open on, with their stored names.
 */
package com.seltafen.repository.data

enum class ExploreTabType(val value: String) {
    WORKOUT("workout"),
    NUTRITION("nutrition"),
    RESOURCES("resources"),
    EXERCISES("exercises")
}
