/*
 * How a group class is held, by stored mode string.
 */
package com.seltafen.repository.data

enum class GCMode(val value: String) {
    ONLINE("online"),
    OFFLINE("offline"),
    HYBRID("hybrid")
}
