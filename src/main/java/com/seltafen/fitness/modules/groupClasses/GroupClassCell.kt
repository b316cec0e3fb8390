/*
 * Holds one group class's display data for a list cell: identifiers, text, thumbnail, trainer ids,
 * lock state and layout values such as aspect and minimum height.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class GroupClassCell(
    var classId: String? = null,
    var title: String? = null,
    val type: String? = null,
    var mode: String? = null,
    var thumbnail: String? = null,
    val duration: Int? = null,
    var trainerIdList: List<String>? = null,
    var isLocked: Boolean = false,
    val aspect: Float = 1f,
    val minHeight: Int = 230,
    var lastInSection: Boolean = false
) : Cell
