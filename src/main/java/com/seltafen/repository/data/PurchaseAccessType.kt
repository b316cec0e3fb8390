/*
 * Enum of purchase access types; each entry carries its stored string value.
 */
package com.seltafen.repository.data

enum class PurchaseAccessType(val value: String) {
    Membership("membership")
}
