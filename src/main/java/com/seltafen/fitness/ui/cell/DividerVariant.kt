/*
 * Closed set of divider kinds; only Fat carries an integer height.
 */
package com.seltafen.fitness.ui.cell

sealed class DividerVariant {
    object Complete : DividerVariant()
    object Partial : DividerVariant()
    class Fat(val height: Int) : DividerVariant()
}
