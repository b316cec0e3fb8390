/*
 * A footer sets isFooter. Each optional field defaults to null or false when not given.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * Week header of a schedule ("Week 2", with the week's own title when the schedule shows it), or,
 * as a footer, the note under the last shown week. showDivider draws a line above it when the
 * schedule shows no meta circles.
 */
class ScheduleDetailHeaderCell(
    val headerTitle: String,
    val dataIndex: String? = null,
    val programShowWeekTitleOnCollapse: Boolean? = null,
    val showDivider: Boolean = false,
    val isFooter: Boolean = false
) : Cell {
    /**
     * Shortcut for a plain header: isOffTheSchedule becomes showDivider, and every other field
     * keeps its default.
     */
    constructor(headerTitle: String, isOffTheSchedule: Boolean) : this(headerTitle, showDivider = isOffTheSchedule)
}
