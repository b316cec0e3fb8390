/*
 * Enum of subscription statuses; each entry carries its stored string value.
 */
package com.seltafen.repository.data

enum class SubscriptionStatus(val value: String) {
    Cancelled("cancelled")
}
