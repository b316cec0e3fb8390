package com.seltafen.fitness.support.model.layoutModels

/** A day, as it is shown, and the value of that day. */
data class DailyEntryData(val date: String?, val value: String)
