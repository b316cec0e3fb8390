/*
 * Enum of screens the plan purchase view can be opened from, each with the string key it is passed
 * under.
 */
package com.seltafen.repository.data

/**
 * Where the plan purchase screen was opened from; the key travels as the "purchaseNavContext"
 * extra and picks which packs are listed.
 */
enum class PurchaseNavContext(val key: String) {
    EXPLORE("explore"),
    Services("services"),
    GroupClasses("group_classes"),
    Challenges("challenges")
}
