/*
 * Display states of a group class tag; only none is defined.
 */
package com.seltafen.repository.data

enum class GCTagDisplayState(val value: String) {
    NONE("none")
}
