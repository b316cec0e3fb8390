/*
 * The state is typed by T, so each document kind has its own wrap.
 */
package com.seltafen.repository.platform.data.common

/**
 * One parsed Firestore document: its id, its full path and the value parsed from it.
 */
interface StateWrap<T> {
    val id: String
    val path: String
    val state: T
}
