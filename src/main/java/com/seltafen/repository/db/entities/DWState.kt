/*
 * Download states stored with offline workout and exercise records.
 */
package com.seltafen.repository.db.entities

enum class DWState {
    START,
    PENDING,
    IN_PROGRESS,
    PARTIAL,
    COMPLETE,
    FAILED
}
