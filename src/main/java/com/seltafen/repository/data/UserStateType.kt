/*
 * Enum of user states; each entry carries its stored string value.
 */
package com.seltafen.repository.data

enum class UserStateType(val value: String) {
    LEAD("lead"),
    ACTIVE("active"),
    INACTIVE("inactive"),
    EXPIRED("expired")
}
