/*
 * Enum of purchase statuses; each entry carries its stored string value.
 */
package com.seltafen.repository.data

enum class PurchaseStatus(val value: String) {
    Active("active")
}
