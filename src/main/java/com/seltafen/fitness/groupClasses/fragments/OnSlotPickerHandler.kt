package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell

/**
 * Supplies slots grouped by location; LinkedHashMap keeps locations in insertion order for
 * display.
 */
interface OnSlotPickerHandler {
    val bookActionText: String
    val locationToSlotsMap: LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>>

    fun onSlotSelected(location: LocationPickerCell, slot: GroupClassSlotCell)
    fun hasLimitedSlots(): Boolean
    fun onSlotPickerClose()
    fun onSlotPickerPrimaryIntent()
}
