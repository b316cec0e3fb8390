/*
 * Group selection modes by stored value: none, once and everytime.
 */
package com.seltafen.repository.data

enum class GroupSelectionMode(val value: String) {
    NONE("none"),
    ONCE("once"),
    EVERYTIME("everytime")
}
