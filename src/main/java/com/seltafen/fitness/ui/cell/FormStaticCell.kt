/*
 * Cell of id, key and read-only value; showArrow defaults false.
 */
package com.seltafen.fitness.ui.cell

data class FormStaticCell(
    val id: String,
    val key: String,
    val value: String,
    val showArrow: Boolean = false
) : Cell
