/*
 * Orders group class slot cells by ascending time, using compareValues on each cell's time.
 */
package com.seltafen.fitness.modules.groupClasses

class GroupClassSlotTimeComparator<T> : Comparator<GroupClassSlotCell> {
    override fun compare(o1: GroupClassSlotCell, o2: GroupClassSlotCell): Int {
        return compareValues(o1.time, o2.time)
    }
}
