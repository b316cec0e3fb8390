/*
 * Predicate that accepts only appointment session dashboard cells and group class booking cells,
 * and fits anywhere an (OrderedCell) -> Boolean is expected.
 */
package com.seltafen.fitness.intro

import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.ui.cell.OrderedCell

internal object LiveSessionCellFilter : (OrderedCell) -> Boolean {
    /**
     * Any other OrderedCell subtype returns false.
     */
    override fun invoke(it: OrderedCell): Boolean =
        it is AppointmentSessionDashCell || it is GcBookingHorizontalCell
}
