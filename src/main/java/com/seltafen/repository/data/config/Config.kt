/*
 * Holds a trainer's theme colours as strings, one per screen element.
 */
package com.seltafen.repository.data.config

/**
 * The trainer's colour theme.
 */
data class Config(var colors: ThemeColors? = null)

data class ThemeColors(
    var ppHomeTint: String? = null,
    var bgAccent: String? = null,
    var affirm_accent: String? = null,
    var pillBtnAccent: String? = null,
    var bestValue: String? = null
)
