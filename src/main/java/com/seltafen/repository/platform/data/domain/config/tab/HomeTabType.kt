/*
 * Maps the stored names of the home screen's tabs to tab types; from gives null for a null or
 * unknown name.
 */
package com.seltafen.repository.platform.data.domain.config.tab

enum class HomeTabType(val value: String) {
    Home("home"),
    Explore("explore"),
    Chat("chat"),
    Progress("progress"),
    Live("live"),
    Profile("profile");

    companion object {
        fun from(value: String?): HomeTabType? = values().firstOrNull { it.value == value }
    }
}
