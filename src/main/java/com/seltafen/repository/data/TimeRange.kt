package com.seltafen.repository.data

/**
 * Two values, start then end: days such as "Mon" or times such as "09:00 AM".
 */
data class TimeRange(var values: List<String>? = null)
