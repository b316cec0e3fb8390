package com.seltafen.fitness.modules.checkin.models

/** The header of a check-in's detail: the check-in and its "yyyyMMdd" date. */
data class CheckInHeaderModel(val checkInId: String, val date: String?)

/** A check-in's detail: its photos and measurements. */
data class CheckInDetailModel(
    val checkInId: String,
    val photos: List<PhotoModel>,
    val measurements: List<MeasurementModel>
)
