/*
 * Callback contract for reacting when a staff cell is selected.
 */
package com.seltafen.fitness.staff

import com.seltafen.fitness.modules.staff.StaffMetaCell

interface OnStaffHandler {
    fun onStaffSelected(cell: StaffMetaCell)
}
