/*
 * Sorts dashboard cells by ascending order value, so lower values come first.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.modules.home.dashboard.DashboardCell

class DashboardOrderComparator : Comparator<DashboardCell> {
    override fun compare(o1: DashboardCell, o2: DashboardCell) = compareValues(o1.order, o2.order)
}
