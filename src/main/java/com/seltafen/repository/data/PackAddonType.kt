/*
 * Add-on kinds with their string codes; CHALLENGE uses the plural "challenges".
 */
package com.seltafen.repository.data

enum class PackAddonType(val value: String) {
    ONE_TO_ONE("one_to_one"),
    GROUP_CLASS("group_class"),
    MEMBERSHIP("membership"),
    CHALLENGE("challenges")
}
