/*
 * Orders dated workout infos by their master's start with offset, earliest first.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.data.DatedMasterInfo

internal class WorkoutStartComparator : Comparator<DatedMasterInfo> {
    override fun compare(m1: DatedMasterInfo, m2: DatedMasterInfo): Int {
        return compareValues(m1.master.getStartWithOffset(), m2.master.getStartWithOffset())
    }
}
