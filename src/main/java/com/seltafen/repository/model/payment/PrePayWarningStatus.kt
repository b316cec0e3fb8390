/*
 * The code values a pre-pay warning may carry, as their wire strings.
 */
package com.seltafen.repository.model.payment

enum class PrePayWarningStatus(val value: String) {
    SUBSCRIPTION_CANCELLED("subscription_cancelled")
}
