/*
 * Enum of trial statuses; each entry carries its stored string value.
 */
package com.seltafen.repository.data

enum class TrialStatus(val value: String) {
    TRIALING("trialing")
}
