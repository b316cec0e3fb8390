/*
 * Holds display and state data for one exercise row as a Cell; the value and notation fields,
 * lastGroupIndex and isSelected are mutable, the rest fixed at creation, and logKey builds a key
 * from the exercise reference and group position.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.WOGroup

data class WorkoutUserRepCell(
    val thumbnail: String?,
    val name: String?,
    val exerciseType: String?,
    var primaryValue: String?,
    var primaryNotation: String?,
    var secondaryValue: String?,
    var secondaryNotation: String?,
    val suffix: String?,
    val exerciseRef: String,
    val primaryLoggedPairs: List<Pair<String, String>>,
    val secondaryLoggedPairs: List<Pair<String, String>>,
    val altNames: List<String>,
    val groupIndex: Int,
    var lastGroupIndex: Boolean = false,
    val group: WOGroup? = null,
    val exIndexInGroup: Int = 0,
    val advanceMode: Boolean = false,
    val hasHistory: Boolean = false,
    val hasAlts: Boolean = false,
    val isComplete: Boolean = false,
    var isSelected: Boolean = false
) : Cell {
    /** Log key: ref:groupN, with :exIdx appended when exIndexInGroup > 0. */
    fun logKey(): String {
        val base = "$exerciseRef:group$groupIndex"
        // For ref "squat" in group 2, index 0 gives "squat:group2" and index 1 gives
        // "squat:group2:1".
        return if (exIndexInGroup > 0) "$base:$exIndexInGroup" else base
    }
}
