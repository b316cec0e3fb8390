package com.seltafen.fitness.ui.chat

const val KEY_CUSTOM_CHANEL = "key_custom_channel"

const val KEY_CUSTOM_CHANEL_NAME = "key_custom_channel_name"

/**
 * The key name differs from the constant name, so read and write bundles through this constant,
 * not the literal.
 */
const val KEY_SINGLE_CHANNEL_MODE = "key_support_channel"
