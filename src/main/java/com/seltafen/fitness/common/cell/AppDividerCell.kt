/*
 * Marker type for divider rows, adding nothing to Cell but its type.
 */
package com.seltafen.fitness.common.cell

import com.seltafen.fitness.ui.cell.Cell

interface AppDividerCell : Cell
