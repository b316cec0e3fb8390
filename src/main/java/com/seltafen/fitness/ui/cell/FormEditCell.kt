/*
 * Cell holding an id, key, nullable hint and a mutable value string.
 */
package com.seltafen.fitness.ui.cell

data class FormEditCell(
    val id: String,
    val key: String,
    var value: String,
    val hint: String?
) : Cell
