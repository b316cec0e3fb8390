package com.seltafen.fitness.support.utils

enum class TimeUnits(val value: String) {
    SEC("sec"),
    MIN("min")
}
