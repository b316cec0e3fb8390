/*
 * Callbacks a slot picker's host provides: the booking button label, slots grouped by location,
 * slot selection, closing and the primary action.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell

interface OnSlotPickerHandler {
    fun getBookActionText(): String
    /**
     * LinkedHashMap keeps locations in the order they were inserted.
     */
    fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>>

    fun onSlotSelected(location: LocationPickerCell, slot: GroupClassSlotCell)
    fun hasLimitedSlots(): Boolean
    fun onSlotPickerClose()
    fun onSlotPickerPrimaryIntent()
}
