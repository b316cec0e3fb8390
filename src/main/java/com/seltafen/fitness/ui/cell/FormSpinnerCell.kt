/*
 * Cell whose selected value and option list, both string pairs, stay mutable.
 */
package com.seltafen.fitness.ui.cell

data class FormSpinnerCell(
    val id: String,
    val key: String,
    var value: Pair<String, String>,
    var options: List<Pair<String, String>>,
    val showArrow: Boolean = false
) : Cell
