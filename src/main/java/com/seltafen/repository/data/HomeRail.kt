/*
 * Home rail options by stored value: plans, programs or both.
 */
package com.seltafen.repository.data

enum class HomeRail(val value: String) {
    PLANS("plans"),
    PROGRAMS("programs"),
    BOTH("both")
}
