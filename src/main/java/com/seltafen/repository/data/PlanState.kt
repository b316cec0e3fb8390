/*
 * Plan states; value is the string form, such as in_grace for InGrace.
 */
package com.seltafen.repository.data

/**
 * Activated, Inactive and Expired are the stored plan_state values; InGrace and ShouldPurchase are
 * only worked out on the device.
 */
enum class PlanState(val value: String) {
    Activated("activated"),
    Inactive("inactive"),
    Expired("expired"),
    InGrace("in_grace"),
    ShouldPurchase("should_purchase")
}
