/*
 * Cell model for one upcoming class. The identity and schedule fields are vals and are fixed once
 * the cell is built. The slot, buffer, trainer, booking, provider and flag fields are vars and can
 * be reassigned in place.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.StaffWrap

/**
 * Every parameter has a default, so UpcomingClassCell() gives a cell with a blank title, null
 * fields and both flags false. Reassigning a var changes equals and hashCode.
 */
data class UpcomingClassCell(
    val id: String? = null,
    val title: String = "",
    val classId: String? = null,
    val time: String? = null,
    val mode: String? = null,
    val duration: Int? = null,
    var slotOffline: Int? = null,
    var slotOnline: Int? = null,
    var bufferOffline: Int? = null,
    var bufferOnline: Int? = null,
    var trainerData: StaffWrap? = null,
    var bookingStatus: String? = null,
    var bookingMode: String? = null,
    var bookingId: String? = null,
    var provider: String? = null,
    var trainerTime: Boolean = false,
    var clientTime: Boolean = false
) : Cell
