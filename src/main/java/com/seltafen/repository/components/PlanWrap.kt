package com.seltafen.repository.components

/**
 * Slot key used when no program slot is given.
 */
const val DEFAULT_PROGRAM_SLOT = "a"
