/*
 * Lets a parent fragment supply picker locations and receive the chosen one.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.fitness.modules.groupClasses.LocationPickerCell

interface OnLocationPickerHandler {
    val locations: List<LocationPickerCell>

    fun onLocationSelected(cell: LocationPickerCell)
}
