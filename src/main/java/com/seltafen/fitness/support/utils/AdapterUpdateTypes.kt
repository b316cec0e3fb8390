package com.seltafen.fitness.support.utils

/** Payloads that tell a list row to redraw only a part of itself. */
enum class AdapterUpdateTypes {
    WORKOUT_HEADER_DL_PROGRESS_UPDATE
}
