package com.seltafen.repository.data

enum class ExProgressionHideMode(val value: String) {
    ALWAYS("always"),
    WHEN_EMPTY("when_empty"),
    NEVER("never");

    companion object {
        // Unknown or missing values fall back to NEVER.
        fun fromValue(value: String?) = values().find { it.value == value } ?: NEVER
    }
}
