/*
 * Pack kinds with string codes; each add-on subtype is "add_on." followed by the matching
 * PackAddonType code.
 */
package com.seltafen.repository.data

enum class PackType(val value: String) {
    REGULAR("regular"),
    ADD_ON("add_on"),
    ADD_ON_ONE_TO_ONE("add_on.one_to_one"),
    ADD_ON_GROUP_CLASS("add_on.group_class"),
    ADD_ON_MEMBERSHIP("add_on.membership"),
    ADD_ON_CHALLENGE("add_on.challenges")
}
